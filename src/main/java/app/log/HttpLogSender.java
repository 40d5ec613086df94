/*
 * Posts one log batch as an HTTP request and reports the outcome to a callback without blocking
 * the caller. The headers declare the body as gzip-compressed newline-delimited JSON, so the batch
 * must already hold compressed bytes.
 */
package app.log;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.Consumer;

final class HttpLogSender implements LogBatcher.Transport {

    private static final String CONTENT_TYPE = "application/x-ndjson";
    private static final Duration TIMEOUT = Duration.ofSeconds(30);

    private final HttpClient client = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

    @Override
    public void send(LogBatcher.Request batch, Consumer<LogBatcher.Response> consumer) {
        HttpRequest request = HttpRequest.newBuilder(URI.create(batch.url)).timeout(TIMEOUT)
                .header("Authorization", "Bearer " + batch.token)
                .header("Content-Encoding", "gzip")
                .header("Content-Type", CONTENT_TYPE)
                .POST(HttpRequest.BodyPublishers.ofByteArray(batch.body)).build();

        client.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .whenComplete((response, throwable) -> {
                    if (throwable != null) {
                        // Failures from sendAsync usually arrive wrapped, so the cause is reported
                        // when there is one.
                        Throwable e = throwable.getCause() == null ? throwable : throwable.getCause();
                        // Status 0 with a null body marks a transport failure; the text gives the
                        // exception type and message.
                        consumer.accept(new LogBatcher.Response(0, null,
                                e.getClass().getSimpleName() + ": " + e.getMessage()));
                        return;
                    }
                    // Every HTTP status, including error statuses, is passed on as a normal
                    // response.
                    consumer.accept(new LogBatcher.Response(response.statusCode(), response.body(), null));
                });
    }
}
