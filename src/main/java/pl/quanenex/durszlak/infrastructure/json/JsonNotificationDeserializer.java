/*
 * Maps a JSON value to a NotificationType by comparing it with each constant's getName(), and
 * returns null when nothing matches.
 */
package pl.quanenex.durszlak.infrastructure.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import pl.quanenex.durszlak.sections.notification.model.NotificationType;

public class JsonNotificationDeserializer extends JsonDeserializer<NotificationType> {
    @Override
    public NotificationType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        final String fieldValue = jp.getValueAsString();
        for (final NotificationType typ : NotificationType.values()) {
            if (typ.getName().equals(fieldValue)) {
                return typ;
            }
        }
        // An unknown or missing value gives null instead of an exception, so the target field is
        // left null.
        return null;
    }
}
