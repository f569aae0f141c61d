/*
 * Defines passkey logging tags. Registration and login are nested under a shared Passkey parent,
 * and the repository tag stands alone. The parent tag is reachable only through its two children.
 */
package io.privonor.foundation;

import io.privonor.logger.LogTag;

public abstract class PasskeyLogTags {

    public static final LogTag registrationTag;
    public static final LogTag loginTag;
    public static final LogTag repositoryTag;

    static {
        // registration and login tags share the same parent tag
        LogTag passkeyTag = new LogTag("Passkey");
        registrationTag = new LogTag("Registration", passkeyTag);
        loginTag = new LogTag("Login", passkeyTag);
        repositoryTag = new LogTag("Repository");
    }
}
