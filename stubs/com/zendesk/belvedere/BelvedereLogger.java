// Stand-in for the Zendesk SDK's BelvedereLogger (com.zendesk.belvedere), not served here.
package com.zendesk.belvedere;

public interface BelvedereLogger {
    void d(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void setLoggable(boolean loggable);
}
