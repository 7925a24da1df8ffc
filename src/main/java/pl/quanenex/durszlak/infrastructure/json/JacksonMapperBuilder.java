/*
 * Builds a lenient Jackson ObjectMapper. The mapper sees fields of any visibility, accepts
 * unquoted field names and ignores unknown properties. Modules collected with withModule are
 * registered only inside build.
 */
package pl.quanenex.durszlak.infrastructure.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collection;

public class JacksonMapperBuilder {
    private ObjectMapper mapper;
    private Collection<Module> modules;

    /**
     * Private, so instances come only from jacksonMapper().
     */
    private JacksonMapperBuilder() {
        mapper = new ObjectMapper();
        modules = new ArrayList<>();
    }

    public static JacksonMapperBuilder jacksonMapper() {
        return new JacksonMapperBuilder();
    }

    /**
     * Modules are only collected here and are registered in build, in the order they were added.
     */
    public JacksonMapperBuilder withModule(Module module) {
        modules.add(module);
        return this;
    }

    /**
     * Every call configures and returns the same mapper object held by this builder.
     */
    public ObjectMapper build() {
        exposePrivateFields();
        allowUnquotedKeys();
        allowUnknownProperties();
        registerModules();
        return mapper;
    }

    private void registerModules() {
        mapper.registerModules(modules);
    }

    private void allowUnknownProperties() {
        // Don't throw an exception when json has extra fields
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    private void exposePrivateFields() {
        // Lets Jackson read and write private fields directly, even when they have no getters or
        // setters.
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    private void allowUnquotedKeys() {
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
    }
}
