package io.privonor.core.net;

import java.util.LinkedHashMap;
import java.util.Map;

import io.privonor.logger.JoeLogger;

/**
 * An error the SDK reports about itself: a category, what happened and the exception, with extra
 * values. It goes to the SDK's log at error level, which the log pipeline sends to the backend.
 */
public class ErrorReport {
    private final String category;
    private String message;
    private String description;
    private Throwable throwable;
    private final Map<String, Object> extras = new LinkedHashMap<>();

    public ErrorReport(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setException(Throwable exception) {
        this.throwable = exception;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void send() {
        String text = message != null ? message : description != null ? description : "Error report";
        JoeLogger.Log log = LoggerHolder.logger.getValue().error(text)
                .withTag(LogTags.errorReportingTag)
                .withData("category", category)
                .withData(extras);
        if (description != null) log.withData("description", description);
        if (throwable != null) log.withError(throwable);
        log.log();
    }

    public void report() {
        send();
    }
}
