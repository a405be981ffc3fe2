package app.driver;

/**
 * Callback for the outcome of a request.
 */
public abstract class RequestCallback {

  RequestCallback() {
  }
  
  /**
   * Invoked with the request and its response.
   */
  public abstract void onSuccess(NamedValue.RequestUrl request, String response);


  /**
   * Invoked with the error info.
   */
  public abstract void onError(PubNubStatus pnErrorData);

  public void onProgress(NamedValue.RequestUrl request) {
  }

  public void onStart() {

  }
}
