/*
 * Returns a random UUID as 32 lowercase hex characters with the hyphens removed.
 */
package com.lorbeto.core.storage2;

import java.util.UUID;

public class UuidGenerator {
    public static String generate() {
        UUID uuid = UUID.randomUUID();
        String uuidstr = uuid.toString();
        uuidstr = uuidstr.replace("-","");

        return uuidstr;
    }
}
