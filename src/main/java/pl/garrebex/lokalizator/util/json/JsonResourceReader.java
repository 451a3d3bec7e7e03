package pl.garrebex.lokalizator.util.json;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Reads a JSON file from the raw resources into an object of the given type.
 */
public class JsonResourceReader {

    private final Context context;
    private final Gson gson = new Gson();

    public JsonResourceReader(@NonNull Context context) {
        this.context = context;
    }

    public <T> T read(@RawRes int resId, @NonNull Type type) {
        // Closing the reader at the end of the try also closes this stream.
        InputStream inputStream = context.getResources().openRawResource(resId);
        try (Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            // Malformed JSON throws Gson's unchecked exception, which the catch below does not
            // wrap.
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            // I/O failures become unchecked, so callers need no throws clause; the id appears as a
            // plain number.
            throw new IllegalStateException("Cannot read raw resource " + resId, e);
        }
    }
}
