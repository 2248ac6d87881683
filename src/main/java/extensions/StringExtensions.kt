package extensions

/** Writes the Latin digits of this text as Persian digits: "1500" becomes "۱۵۰۰". */
fun String.convertEnNumberToPersian(): String =
    map { if (it in '0'..'9') '۰' + (it - '0') else it }.joinToString("")
