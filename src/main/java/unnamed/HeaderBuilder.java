/*
 * Builds the raw HTTP response header block for a locally served MP4 stream, choosing it once at
 * construction from a ResponseSpec scenario. A constructor stores the content length, then
 * buildResponse maps the scenario to one of five private builders and stores the text in header.
 * The builders read the size from the length field or an argument, so length must be set before
 * building. header stays null when the spec is null or its scenario has no case.
 */
package unnamed;

import static unnamed.ResponseSpec.ScenarioType.SCENARIO_1;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_10;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_2;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_3;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_4;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_5;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_6;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_7;
import static unnamed.ResponseSpec.ScenarioType.SCENARIO_8;

public final class HeaderBuilder {

    /**
     * Total content size in bytes. It stays 0 with the one-argument constructor, which gives
     * Content-Length 0 and a Content-Range of bytes 0--1/0 in the length-based builders.
     */
    private long length = 0;

    public HeaderBuilder(ResponseSpec spec) {
        if (spec != null) {
            this.header = buildResponse(spec);
        }
    }

    public HeaderBuilder(ResponseSpec spec, long length) {
        // This is assigned before buildResponse because the builders read this.length; swapping
        // these steps would build the headers with length 0.
        this.length = length;

        if (spec != null) {
            this.header = buildResponse(spec);
        }
    }

    /**
     * Complete header text ending in a blank line, or null when the spec was null or no scenario
     * case matched.
     */
    public String header;

    private String buildResponse(ResponseSpec spec) {
        String ret = null;
        if (spec != null) {
            // Scenarios 1, 2, 5 and 7 share the HTTP/1.0 full-body headers, and 6 and 8 share the
            // HTTP/1.1 variant. Scenario 3 builds a range reply, 4 a full reply from the length
            // argument, and 10 an empty 204.
            switch (spec.scenario) {
                case SCENARIO_1:
                    ret = buildOkHeaders();
                    break;
                case SCENARIO_2:
                    ret = buildOkHeaders();
                    break;
                case SCENARIO_3:
                    ret = buildPartialHeaders(spec.range, this.length);
                    break;
                case SCENARIO_4:
                    ret = buildFullHeaders(this.length);
                    break;
                case SCENARIO_5:
                    ret = buildOkHeaders();
                    break;
                case SCENARIO_6:
                    ret = buildOkHeadersSimple();
                    break;
                case SCENARIO_8:
                    ret = buildOkHeadersSimple();
                    break;
                case SCENARIO_7:
                    ret = buildOkHeaders();
                    break;
                case SCENARIO_10:
                    ret = buildNoContentHeaders();
                    break;
                // Scenarios 9 and 11, including the ResponseSpec default of 11, and any unlisted
                // value end up here and leave the result null.
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Builds the response headers.
     *
     * @return the string
     */
    private String buildNoContentHeaders() {
        StringBuilder builder = new StringBuilder();
        // A 204 carries no headers beyond the status line, so the blank line that ends the header
        // block follows at once.
        builder.append("HTTP/1.0 204 No Content\r\n");
        builder.append("\r\n");

        LogUtil.verbose(getClass().getSimpleName(), "buildResponseHeaders: " + builder);
        return builder.toString();
    }

    /**
     * Builds the response headers.
     *
     * @return the string
     */
    private String buildOkHeaders() {
        StringBuilder builder = new StringBuilder();
        // Sends HTTP/1.0 and, unlike the HTTP/1.1 builder below, adds a Content-Encoding line.
        builder.append("HTTP/1.0 200 OK\r\n");
        builder.append("Server: Apache\r\n");
        builder.append("ETag: \"90e466ad7f45ea3bd52732124f1fa675:1239907291\"\r\n");
        builder.append("Content-Length: " + this.length + "\r\n");
        builder.append("Content-Type: video/mp4\r\n");
        // Content-Range covers the whole body; with a length of 1000 it reads bytes 0-999/1000.
        builder.append("Content-Range: bytes 0-" + (this.length - 1) + "/" + this.length + "\r\n");
        builder.append("Accept-Ranges: bytes\r\n");
        builder.append("Connection: keep-alive\r\n");
        builder.append("Content-Encoding: none\r\n");
        builder.append("\r\n");

        LogUtil.verbose(getClass().getSimpleName(), "buildResponseHeaders: " + builder);
        return builder.toString();
    }

    /**
     * Builds the response headers.
     *
     * @param range the range
     * @param length the length
     * @return the string
     */
    private String buildPartialHeaders(long range[], long length) {
        // range must hold at least two entries, start then end, as ResponseSpec.range does.
        StringBuilder builder = new StringBuilder();
        long end = 0;
        // An end of 0 means an open range and is replaced by the last byte index (length - 1).
        if (range[1] == 0) {
            end = length - 1;
        } else {
            end = range[1];
        }

        builder.append("HTTP/1.1 206 Partial Content\r\n");
        builder.append("Server: Apache\r\n");
        builder.append("ETag: \"90e466ad7f45ea3bd52732124f1fa675:1239907291\"\r\n");
        // The count includes both ends. For length 1000 and range {200, 0}, end becomes 999 and
        // Content-Length is 999 - 200 + 1 = 800, with Content-Range bytes 200-999/1000.
        builder.append("Content-Length: " + (end - range[0] + 1) + "\r\n");
        builder.append("Content-Type: video/mp4\r\n");
        builder.append("Content-Range: bytes " + range[0] + "-" + end + "/" + length + "\r\n");
        builder.append("Accept-Ranges: bytes\r\n");
        builder.append("Connection: keep-alive\r\n");
        builder.append("\r\n");

        LogUtil.verbose(getClass().getSimpleName(), "buildResponseHeaders: " + builder);
        return builder.toString();
    }

    /**
     * Builds the response headers.
     *
     * @param length the length
     * @return the string
     */
    private String buildFullHeaders(long length) {
        StringBuilder builder = new StringBuilder();
        // Uses the length argument instead of the field, but buildResponse passes the field, so
        // the two agree.
        builder.append("HTTP/1.1 200 OK\r\n");
        builder.append("Server: Apache\r\n");
        builder.append("ETag: \"90e466ad7f45ea3bd52732124f1fa675:1239907291\"\r\n");
        builder.append("Content-Length: " + length + "\r\n");
        builder.append("Content-Type: video/mp4\r\n");
        builder.append("Content-Range: bytes 0-" + (length - 1) + "/" + length + "\r\n");
        builder.append("Accept-Ranges: bytes\r\n");
        builder.append("Connection: keep-alive\r\n");
        builder.append("\r\n");

        LogUtil.verbose(getClass().getSimpleName(), "buildResponseHeaders: " + builder);
        return builder.toString();
    }

    /**
     * Builds the response headers.
     *
     * @return the string
     */
    private String buildOkHeadersSimple() {
        StringBuilder builder = new StringBuilder();
        // Same headers as buildOkHeaders, except for the HTTP/1.1 status line and the missing
        // Content-Encoding line.
        builder.append("HTTP/1.1 200 OK\r\n");
        builder.append("Server: Apache\r\n");
        builder.append("ETag: \"90e466ad7f45ea3bd52732124f1fa675:1239907291\"\r\n");
        builder.append("Content-Length: " + this.length + "\r\n");
        builder.append("Content-Type: video/mp4\r\n");
        builder.append("Content-Range: bytes 0-" + (this.length - 1) + "/" + this.length + "\r\n");
        builder.append("Accept-Ranges: bytes\r\n");
        builder.append("Connection: keep-alive\r\n");
        builder.append("\r\n");

        LogUtil.verbose(getClass().getSimpleName(), "buildResponseHeaders: " + builder);
        return builder.toString();
    }
}
