/*
 * Collects shared helpers: reflective access to View.setFrame and View.mViewFlags, each looked up
 * once and cached in the companion behind a fetched flag so a failed lookup is not retried;
 * collection-to-array copying that tolerates a collection whose size changes during iteration;
 * system property readers with range checks; reduce and filter over script arrays; binary search
 * and array sizing helpers; and paired lists of reserved event and parameter names. The instance
 * methods return fixed results for the ValueSource, TaskContinuation and factory roles. An
 * instance holds no state of its own, so INSTANCE, FIRST_INSTANCE and SECOND_INSTANCE behave the
 * same.
 */
package app.viewutils

import android.util.Log
import android.view.View

import checks.Checks

import constants.Sentinels

import creation.InstanceFactory

import factory.ObjectFactory

import flags.Flags
import flags.ValueSource

import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays

import tasks.Task
import tasks.TaskContinuation

import util.ViewFinder

open class ViewUtilsBase : ValueSource, TaskContinuation, ObjectFactory, InstanceFactory {
    /**
     * Reads Flags.longFlag without using it, then returns the long from ConfigFlags.INSTANCE.get()
     * narrowed with toInt, which keeps only the low 32 bits, so a value above Int.MAX_VALUE wraps.
     */
    override fun getNumber(): Any? {
        val b = Flags.longFlag
        return ConfigFlags.INSTANCE.get().longValue().toInt()
    }

    /**
     * Calls View.setFrame(int, int, int, int) reflectively. The first call looks the method up and
     * sets the fetched flag even when the lookup fails, so later calls never retry it; with no
     * method found, every call does nothing. An IllegalAccessException is dropped, while an
     * exception thrown inside setFrame is unwrapped and rethrown as a RuntimeException carrying
     * its cause.
     */
    open fun setFrame(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (!setFrameFetched) {
            try {
                setFrameMethod = View::class.java.getDeclaredMethod(
                    "setFrame",
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                )
                // getDeclaredMethod also returns non-public methods, which need
                // setAccessible(true) before invoke can call them.
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            setFrameFetched = true
        }
        val method = setFrameMethod
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom)
            } catch (ignored: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e.cause)
            }
        }
    }

    // Replaces the visibility bits (0x0C) of View.mViewFlags through reflection.
    open fun setVisibility(view: View, i: Int) {
        // Same once-only lookup as setFrame, for the mViewFlags field; if the field is missing,
        // every later call does nothing.
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // Infix and/or share one precedence and group left to right, so this is (~12 and
                // flags) or i. Example: flags 0x1F with i 0x08 gives 0x13 or 0x08 = 0x1B. Bits of
                // i outside 0x0C are ORed in as well, so callers must pass only visibility bits.
                field.setInt(view, 12.inv() and flags or i)
            } catch (ignored: IllegalAccessException) {
            }
        }
    }


    /**
     * Returns -1 for every task, whatever the task holds.
     */
    override fun getNoValue(task: Task): Any? {
        val b = Sentinels.EMPTY
        return -1
    }

    /**
     * Builds a new map on each call, so callers never share one; iteration follows insertion
     * order.
     */
    override fun createLinkedMap(): Any? {
        return LinkedHashMap<Any?, Any?>()
    }

    /**
     * Holds all mutable state: the cached reflective handles and their fetched flags are shared by
     * every ViewUtilsBase instance.
     */
    companion object {
        var setFrameMethod: Method? = null
        var setFrameFetched = false

        var viewFlagsField: Field? = null
        var viewFlagsFetched = false
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
        val INSTANCE = ViewUtilsBase()

        /**
         * Parallel to RESERVED_PARAM_NAMES: both lists hold 33 entries, and an event name's paired
         * parameter name sits at the same index, e.g. index 29 pairs "ad_impression" with "_ai".
         * Inserting into or reordering one list without the other breaks every pairing after that
         * point.
         */
        val RESERVED_EVENT_NAMES = arrayOf(
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_query",
            "ad_reward",
            "adunit_exposure",
            "app_background",
            "app_clear_data",
            "app_exception",
            "app_remove",
            "app_store_refund",
            "app_store_subscription_cancel",
            "app_store_subscription_convert",
            "app_store_subscription_renew",
            "app_upgrade",
            "app_update",
            "ga_campaign",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "session_start",
            "session_start_with_rollout",
            "user_engagement",
            "ad_impression",
            "screen_view",
            "ga_extra_parameter",
            "firebase_campaign"
        )

        val IMPRESSION_EVENT_NAMES = arrayOf(
            "ad_impression"
        )

        /**
         * The four app_store entries are the same in both lists, so they pair with themselves;
         * "_cmp" appears twice, at index 16 beside "ga_campaign" and at 32 beside
         * "firebase_campaign".
         */
        val RESERVED_PARAM_NAMES = arrayOf(
            "_aa",
            "_ac",
            "_xa",
            "_aq",
            "_ar",
            "_xu",
            "_ab",
            "_cd",
            "_ae",
            "_ui",
            "app_store_refund",
            "app_store_subscription_cancel",
            "app_store_subscription_convert",
            "app_store_subscription_renew",
            "_ug",
            "_au",
            "_cmp",
            "_err",
            "_f",
            "_v",
            "_iap",
            "_nd",
            "_nf",
            "_no",
            "_nr",
            "_ou",
            "_s",
            "_ssr",
            "_e", "_ai",
            "_vs",
            "_ep", "_cmp"
        )
        val ECOMMERCE_EVENT_NAMES = arrayOf(
            "purchase",
            "refund",
            "add_payment_info",
            "add_shipping_info",
            "add_to_cart",
            "add_to_wishlist",
            "begin_checkout",
            "remove_from_cart",
            "select_item",
            "select_promotion",
            "view_cart",
            "view_item",
            "view_item_list",
            "view_promotion",
            "ecommerce_purchase",
            "purchase_refund",
            "set_checkout_option",
            "checkout_progress",
            "select_content",
            "view_search_results"
        )

        // Both lookups map a name to the entry at the same index of the other list.
        val defaultPrefix: String?
            get() = ViewFinder.mapName("_ai", RESERVED_PARAM_NAMES, RESERVED_EVENT_NAMES)

        /**
         * Pairs an event name with the parameter name at the same index, e.g. "session_start" at
         * index 26 with "_s".
         */
        fun sanitizeEventName(s: String): String? {
            return ViewFinder.mapName(s, RESERVED_EVENT_NAMES, RESERVED_PARAM_NAMES)
        }

        val FIRST_INSTANCE = ViewUtilsBase()
        val SECOND_INSTANCE = ViewUtilsBase()

        val EMPTY_INT_ARRAY = IntArray(0)

        val EMPTY_LONG_ARRAY = LongArray(0)

        val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

        /**
         * Bounds default to 1..Int.MAX_VALUE. Because they come from Int values, any result that
         * passes the range check survives toInt unchanged.
         */
        fun readIntProperty(name: String, defaultValue: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int {
            return readLongPropertyInRange(
                name, defaultValue.toLong(),
                min.toLong(), max.toLong()
            ).toInt()
        }

        fun readLongProperty(name: String, defaultValue: Long): Long {
            return readLongPropertyInRange(
                name, defaultValue, 1, Long.MAX_VALUE
            )
        }

        /**
         * Only a missing or unreadable property yields defaultValue. A present value goes through
         * String.toBoolean, which is true only for "true" in any letter case, so "yes" or "1"
         * gives false.
         */
        fun readBooleanProperty(name: String, defaultValue: Boolean): Boolean {
            val string = getSystemProperty(name)
            return string?.toBoolean() ?: defaultValue
        }

        /**
         * An absent property returns defaultValue without checking it against min..max. A present
         * one must parse as a Long and lie in min..max inclusive, otherwise an
         * IllegalStateException names the property and the value. Example: with min 1, "8" returns
         * 8, "0" fails the range check and "abc" fails to parse.
         */
        fun readLongPropertyInRange(name: String, defaultValue: Long, min: Long, max: Long): Long {
            var result = defaultValue
            val string = getSystemProperty(name)
            if (string != null) {
                result = string.toLongOrNull()
                    ?: throw IllegalStateException("System property '$name' has unrecognized value '$string'")
                if (result !in min..max) throw IllegalStateException("System property '$name' should be in range $min..$max, but is '$result'")
            }
            return result
        }

        /**
         * Returns null both when the property is unset and when a SecurityManager forbids reading
         * it, so either way callers fall back to their defaults.
         */
        fun getSystemProperty(name: String): String? {
            return try {
                System.getProperty(name)
            } catch (securityException: SecurityException) {
                null
            }
        }


        /**
         * Sizes the array from size() but fills it from the iterator. A collection that yields
         * more or fewer elements than it reported still gives an array holding exactly the
         * elements iterated.
         */
        fun toObjectArray(
            collection: Collection<*>
        ): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                return EMPTY_OBJECTS
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                return EMPTY_OBJECTS
            } else {
                var result = arrayOfNulls<Any?>(size)
                var i = 0
                while (true) {
                    val j = i + 1
                    result[i] = iterator.next()
                    if (j >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        // Grows by about half, e.g. j = 4 gives 13 ushr 1 = 6. If the arithmetic
                        // overflows so that k is not above j, the size is capped at 0x7ffffffd;
                        // needing more than that throws OutOfMemoryError.
                        var k = (j * 3 + 1) ushr 1
                        if (k <= j) {
                            if (j >= 0x7ffffffd) throw OutOfMemoryError()
                            k = 0x7ffffffd
                        }
                        result = result.copyOf(k)
                        i = j
                    } else if (!iterator.hasNext()) {
                        // The iterator ended early, so the array is trimmed to the j elements
                        // written, e.g. size 3 with only two elements gives length 2.
                        result = result.copyOf(j)
                        return result
                    } else {
                        i = j
                    }
                }
            }
        }

        /**
         * Follows the Collection.toArray(T[]) rules. It fills array when the collection fits,
         * otherwise it allocates a new array of the same component type. When the given array is
         * reused and has room past the last element, that slot is set to null as an end marker,
         * and an empty collection gets the marker at index 0.
         */
        fun toTypedArray(
            collection: Collection<*>,
            array: Array<Any?>
        ): Array<out Any?> {
            val size = collection.size
            if (size == 0) {
                if (array.size > 0) array[0] = null
                return array
            }
            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.size > 0) array[0] = null
                return array
            } else {
                var array2 = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType,
                    size
                ) as Array<Any?>
                var i = 0
                while (true) {
                    val j = i + 1
                    array2[i] = iterator.next()
                    if (j >= array2.size) {
                        if (!iterator.hasNext()) {
                            return array2
                        }
                        var k = (j * 3 + 1) ushr 1
                        if (k <= j) {
                            if (j >= 0x7ffffffd) throw OutOfMemoryError()
                            k = 0x7ffffffd
                        }
                        // Same capped growth as toObjectArray; from here on, array2 is a copy and
                        // no longer the caller's array.
                        array2 = Arrays.copyOf(array2, k)
                        i = j
                    } else if (!iterator.hasNext()) {
                        // The caller's array keeps its length, so only the null marker is written.
                        // j is below array.size here, because this branch requires j <
                        // array2.size; a newly allocated array is instead trimmed to j.
                        if (array2 === array) {
                            array[j] = null
                            return array
                        }
                        return Arrays.copyOf(array2, j)
                    } else {
                        i = j
                    }
                }
            }
        }



        /**
         * A provider that is already either wrapper type is returned as is, so repeated calls
         * never nest wrappers. Any other provider goes into MemoizingProvider when it implements
         * Serializable, else into NonSerializableMemoizingProvider.
         */
        fun <T> wrapSerializable(provider: ValueProvider<T>): ValueProvider<T> {
            val b = provider is NonSerializableMemoizingProvider<*> || provider is MemoizingProvider<*>
            if (b) return provider
            else {
                val s = provider is Serializable
                return if (s) MemoizingProvider(provider) else NonSerializableMemoizingProvider(provider)
            }
        }


        // Walks the array from the start when bool is true, otherwise from the end.
        fun reduce(array: ScriptArray, scope: ScriptScope, list: List<*>, bool: Boolean): ScriptValue? {
            // The arguments are a callback plus an optional initial value, so the list must hold
            // one or two items. It must also be an ArrayList, or the cast below fails.
            Checks.checkMinArgs("reduce", 1, list)
            Checks.checkMaxArgs("reduce", 2, list)
            val list1: ArrayList<*> = list as ArrayList<*>
            val callback = scope.evaluate(list1[0] as ScriptValue)
            if (callback !is ScriptFunction) {
                throw IllegalArgumentException("Callback should be a method")
            }
            var acc: ScriptValue?
            if (list1.size == 2) {
                acc = scope.evaluate(list1[1] as ScriptValue)
                if (acc is ScriptSignal) {
                    throw IllegalArgumentException("Failed to parse initial value")
                }
            } else {
                // Without an initial value, the first visited element seeds the accumulator, so an
                // empty array has nothing to start from and throws.
                if (array.length() == 0) {
                    throw IllegalStateException("Empty array with no initial value error")
                }
                acc = null
            }
            val count = array.length()
            var k = if (bool) 0 else count - 1
            var increment = -1
            val end = if (bool) count - 1 else 0
            if (bool) {
                increment = 1
            }
            // Seeds from the first element in walk order (index 0 forward, count - 1 backward) and
            // starts the loop one step past it. Example: [1, 2, 3] forward with no initial value
            // seeds 1, then calls the callback for indices 1 and 2.
            if (acc == null) {
                acc = array.get(k)
                k += increment
            }

            // Multiplying by increment lets one test serve both directions: forward runs while k
            // <= end, backward while k >= 0.
            while ((end - k) * increment >= 0) {
                if (array.has(k)) {
                    // Skips indices where has() is false. The callback gets the accumulator, the
                    // element, the index as a ScriptNumber and the array, and its result becomes
                    // the new accumulator.
                    acc = callback.call(scope, Arrays.asList<ScriptValue?>(acc, array.get(k), ScriptNumber(k.toDouble()), array))
                    if (acc is ScriptSignal) {
                        throw IllegalStateException("Reduce operation failed")
                    }
                }
                k += increment
            }
            return acc
        }


        /**
         * Builds a new ScriptArray from the callback's results, not from the original elements.
         * Each result is stored under its element's original index, so skipped indices stay
         * absent, and indices where has() is false never reach the callback.
         */
        fun filter(array: ScriptArray, scope: ScriptScope, function: ScriptFunction, boolT: Boolean?, boolF: Boolean?): ScriptArray {
            val result = ScriptArray()
            for (i in array.indices()) {
                if (array.has(i)) {
                    val res = function.call(scope, Arrays.asList<ScriptValue?>(array.get(i), ScriptNumber(i.toDouble()), array))
                    // Stops as soon as a result's boolean equals boolT and returns what was
                    // collected so far, without storing that result.
                    if (res.toBoolean().equals(boolT)) return result
                    // When boolF is given, only results whose boolean equals it are kept; with a
                    // null boolF, every result that did not trigger the stop is kept.
                    if (boolF != null && !res.toBoolean().equals(boolF)) continue
                    result.set(i, res)
                }
            }
            return result
        }

        /**
         * Searches the first size entries, which must be sorted ascending. It returns the index of
         * a match (any one if there are duplicates) or the bitwise complement of the insertion
         * point, which is always negative. Example: [1, 3, 5], size 3, value 4: mid 1 moves lo to
         * 2, mid 2 moves hi to 1, and the result is inv(2) = -3.
         */
        fun binarySearchInt(array: IntArray, size: Int, value: Int): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                // Infix ushr binds looser than +, so this is (lo + hi) ushr 1; the unsigned shift
                // gives the right midpoint even when the sum overflows to a negative number.
                val mid = lo + hi ushr 1
                val midVal = array[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid  // value found
                }
            }
            return lo.inv()  // value not present
        }

        /**
         * Same contract and midpoint handling as binarySearchInt, applied to long values.
         */
        fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val mid = lo + hi ushr 1
                val midVal = array[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid  // value found
                }
            }
            return lo.inv()  // value not present
        }

        /**
         * Identical references, including two nulls, are equal; a null a against a non-null b is
         * not; otherwise a.equals(b) decides.
         */
        fun objectEquals(a: Any?, b: Any?): Boolean {
            return if (a === b)
                true
            else if (a == null)
                false
            else a.equals(b)
        }


        /**
         * Rounds the byte size i * 4 up to the smallest 2^j - 12 for j from 4 to 31, then converts
         * back to ints. Example: i = 5 gives 20 bytes, exactly 32 - 12, so 5; i = 6 gives 24
         * bytes, rounded up to 52, so 13. If no bound is large enough, n stays unchanged.
         */
        fun idealIntArraySize(i: Int): Int {
            var n = i * 4
            for (j in 4..31) {
                if (n <= (1 shl j) - 3 * 4) {
                    n = (1 shl j) - 3 * 4
                    break
                }
            }
            return n / 4
        }

        /**
         * Same rounding for 8-byte entries. Integer division drops leftover bytes: i = 3 gives 24
         * bytes, rounded up to 52, and 52 / 8 = 6.
         */
        fun idealLongArraySize(i: Int): Int {
            var n = i * 8
            for (j in 4..31) {
                if (n <= (1 shl j) - 3 * 4) {
                    n = (1 shl j) - 3 * 4
                    break
                }
            }
            return n / 8
        }

    }


}
