/*
 * Lets several layouts share one binding type by storing three positional views under the field
 * names that kind selects. Callers must read only the fields their kind sets, because the rest
 * stay null.
 */
package bindings;

import android.view.View;

/**
 * One binding class for three layouts, told apart by kind: 2 is the splash screen
 * (activity_splash: imgLogo, progressBar, txtTryAgain), 3 the home category row
 * (item_category_parent: frameClick, imgIcon, txtTitle) and 4 the service row
 * (item_service: frameClick, txtPrice, txtTitle). Views a layout does not have stay null.
 */
public final class CategoryItemBinding {
    public final int kind;
    public final View root;
    public View imgLogo;
    public View progressBar;
    public View txtTryAgain;
    public View frameClick;
    public View imgIcon;
    public View txtPrice;
    public View txtTitle;

    public CategoryItemBinding(View root, View first, View second, View third, int kind) {
        this.kind = kind;
        this.root = root;
        // Any kind other than 2 or 3 takes the service-row mapping, not only 4; for example, kind
        // 7 sets frameClick, txtPrice and txtTitle.
        switch (kind) {
            case 2:
                imgLogo = first;
                progressBar = second;
                txtTryAgain = third;
                break;
            case 3:
                frameClick = first;
                imgIcon = second;
                txtTitle = third;
                break;
            default:
                frameClick = first;
                txtPrice = second;
                txtTitle = third;
                break;
        }
    }

    public View getRoot() {
        return root;
    }
}
