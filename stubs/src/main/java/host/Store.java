// Stand-in for the host: its database, kept as one JSON file a table in host.dir/data.
package host;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class Store {
    /**
     * Records are read and written field by field, as the host's tables hold them.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .enable(SerializationFeature.INDENT_OUTPUT)
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public static File dir(String name) {
        File dir = new File(System.getProperty("host.dir", "."), name);
        dir.mkdirs();
        return dir;
    }

    public static <T> List<T> read(String table, Class<T> type) {
        File file = new File(dir("data"), table + ".json");
        try {
            if (!file.exists()) {
                return new ArrayList<>();
            }
            return MAPPER.readValue(file, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> void write(String table, List<T> records) {
        try {
            MAPPER.writeValue(new File(dir("data"), table + ".json"), records);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
