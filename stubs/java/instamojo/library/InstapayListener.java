/*
 * Stand-in for InstapayListener of the Instamojo SDK (instamojo.library), which no registry serves:
 * told the outcome of a payment started with InstamojoPay.start.
 */
package instamojo.library;

public interface InstapayListener {

    void onSuccess(String response);

    void onFailure(int code, String reason);
}
