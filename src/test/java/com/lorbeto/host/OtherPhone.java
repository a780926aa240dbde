package com.lorbeto.host;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The second phone of a two-phone test: the start console (PhoneConsole) in its own process, with
 * the given settings, typed at through its standard input; what it prints goes to a file.
 */
public final class OtherPhone {
    private final Process process;
    private final Writer commands;

    /** Starts it; each setting is "name=value", a -D system property of the console. */
    public OtherPhone(File output, String... settings) throws IOException {
        List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "-Drobolectric.usePreinstrumentedJars=false", "--add-opens", "java.base/java.io=ALL-UNNAMED"));
        for (String setting : settings) {
            command.add("-D" + setting);
        }
        command.add(PhoneConsole.class.getName());
        process = new ProcessBuilder(command).redirectOutput(output).redirectErrorStream(true).start();
        commands = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
    }

    /** Types these commands, a line each. */
    public void tell(String... lines) throws IOException {
        for (String line : lines) {
            commands.write(line + "\n");
        }
        commands.flush();
    }

    public void stop() {
        process.destroyForcibly();
    }
}
