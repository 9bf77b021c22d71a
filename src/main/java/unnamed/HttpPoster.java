/*
 * Sends a string body by HTTP POST with caller-supplied request headers, records the server's Date
 * header and returns the status code; readResponse then reads the reply body from the same
 * connection. The connection is kept in a field between the two calls, so a new post replaces the
 * connection that readResponse would read. Checked exceptions leave unwrapped through rethrow,
 * while a failure writing the body is only logged and the method still goes on to read the
 * headers.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpPoster {
    private HttpURLConnection connection;
    private String serverDate;

    public final int post(String address, PairLog pairLog, String body) {
        try {
            URL url = new URL(address);
            this.connection = (HttpURLConnection) url.openConnection();
            this.connection.setRequestMethod("POST");
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            // Headers come from PairLog's parallel names and values lists, paired by index up to
            // count.
            for (int i = 0; i < pairLog.count; i++) {
                String name = (String) pairLog.names.get(i);
                String value = (String) pairLog.values.get(i);
                this.connection.setRequestProperty(name, value);
            }
            try {
                BDLiveXlet.log("request XML = " + body);
                OutputStream outputStream = this.connection.getOutputStream();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                outputStreamWriter.write(body);
                outputStreamWriter.flush();
                outputStreamWriter.close();
                outputStream.close();
            } catch (Exception e) {
                BDLiveXlet.logException(e);
            }
            // Walks the response headers by index until both key and value are null; an entry such
            // as the status line can have a null key, so a null key alone does not end the loop.
            // If several Date headers appear, the last one wins.
            int headerIndex = 0;
            while (true) {
                String headerFieldKey = this.connection.getHeaderFieldKey(headerIndex);
                String headerField = this.connection.getHeaderField(headerIndex);
                if (headerFieldKey != null && headerFieldKey.equalsIgnoreCase("Date")) {
                    this.serverDate = headerField;
                    BDLiveXlet.log("serverResponseTimeStamp = " + this.serverDate);
                }
                if (headerFieldKey == null && headerField == null) {
                    break;
                }
                headerIndex++;
            }
            return this.connection.getResponseCode();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Must follow post on this instance, because it reads the connection's input. Every line,
     * including the last, gets a trailing "\n"; an empty body gives "".
     */
    public final String readResponse() {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(this.connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            try {
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    stringBuffer.append(readLine + "\n");
                }
                return stringBuffer.toString();
            } finally {
                inputStreamReader.close();
                bufferedReader.close();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to T does nothing at run time, so the original Throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(e) as a statement
        // that ends the method.
        throw (T) th;
    }
}
