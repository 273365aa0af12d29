/*
 * Checks Config against a file under a JUnit temporary directory, so the real config file is never
 * touched. Each test builds a new Config while user.home, or os.name in the last test, is swapped
 * only around the constructor and then restored. The tests cover creating a missing file with
 * owner-only permissions, parsing key=value lines, writing changes back while keeping comment
 * lines, failing every lookup after a syntax error, and doing nothing when os.name names another
 * system.
 */
package xyz.valrania.Config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import javax.naming.ConfigurationException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path home;

    /** A Config on its own file under home; null content leaves the file to Config to create. */
    private Config configWith(String content) throws Exception {
        // Loads the class first, so that its shared instance stays under the real home.
        Config.getInstance();
        // The path under the temporary home where the test expects Config to keep its file; it is
        // written first only when content is given.
        Path file = home.resolve(".config/jecnak/config.conf");
        if (content != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, content);
        }
        String realHome = System.getProperty("user.home");
        // The swap lasts only for the constructor and is undone in finally, so a failing
        // constructor cannot leave later tests with the temporary home.
        System.setProperty("user.home", home.toString());
        try {
            return new Config();
        } finally {
            System.setProperty("user.home", realHome);
        }
    }

    private String permissions() throws Exception {
        // Files.getPosixFilePermissions throws UnsupportedOperationException on a file system
        // without POSIX attributes, so these checks need one.
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(home.resolve(".config/jecnak/config.conf")));
    }

    @Test
    void createsAMissingFileReadableByItsOwnerOnly() throws Exception {
        Config config = configWith(null);
        assertEquals("rw-------", permissions());
        assertEquals("", config.getConfig("user"));
        assertFalse(config.checkIfCredentialsExist());
    }

    @Test
    void readsValuesAndWritesChangesBackKeepingComments() throws Exception {
        // The value "a=b" shows that a line is split at its first '=' only, so a password may
        // itself contain '='.
        Config config = configWith("# saved login\nuser=novak\npass=a=b\n");
        assertEquals("novak", config.getConfig("user"));
        assertEquals("a=b", config.getCredentials().getPassword());
        assertTrue(config.checkIfCredentialsExist());

        // addConfig and removeCredentials return the Config so calls chain; writeConfig returns
        // true when the file was written.
        assertTrue(config.addConfig("dont_show_help_again", "true").removeCredentials().writeConfig());
        assertEquals("rw-------", permissions());

        // A second Config on the same file proves that the removal, the new key and the comment
        // line were all saved.
        Config reread = configWith(null);
        assertFalse(reread.checkIfCredentialsExist());
        assertEquals("true", reread.getConfig("dont_show_help_again"));
        assertTrue(Files.readAllLines(home.resolve(".config/jecnak/config.conf")).contains("# saved login"));
    }

    @Test
    void aSyntaxErrorMakesEveryLookupFail() throws Exception {
        // An empty value makes the file invalid as a whole, so even the well-formed user line
        // throws on lookup.
        Config config = configWith("user=novak\npass=\n");
        assertThrows(ConfigurationException.class, () -> config.getConfig("user"));
        assertThrows(ConfigurationException.class, () -> config.getCredentials());
    }

    @Test
    void onAnotherSystemNothingIsReadOrWritten() throws Exception {
        // The shared instance is built first under the real os.name; only the new Config sees the
        // other system, which reads nothing and writes nothing.
        Config.getInstance();
        String realOs = System.getProperty("os.name");
        System.setProperty("os.name", "Mac OS X");
        try {
            Config config = new Config();
            assertEquals("", config.getConfig("user"));
            assertFalse(config.addConfig("user", "novak").writeConfig());
        } finally {
            System.setProperty("os.name", realOs);
        }
    }
}
