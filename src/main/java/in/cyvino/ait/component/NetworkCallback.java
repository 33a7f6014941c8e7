package in.cyvino.ait.component;

/**
 * Result of a NetworkManager request, delivered on the main thread. status 0 means success and
 * body is the raw response text; a negative status means the request failed and body is null.
 * requestCode is the code the caller passed with the request.
 */
public interface NetworkCallback {
    void onResponse(int status, String body, int requestCode);

    void onJsonResponse(int status, String body, int requestCode);
}
