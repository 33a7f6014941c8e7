/*
 * Stand-in for PrettyDialogCallback of the PrettyDialog library (libs.mjn.prettydialog), which no
 * registry serves: what a PrettyDialog button does when tapped.
 */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
