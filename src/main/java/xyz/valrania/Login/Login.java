package xyz.valrania.Login;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.security.auth.login.CredentialException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import xyz.valrania.Scrape.Downloader;
import xyz.valrania.Types.Credentials;

public class Login {
    private String Jsessionid = null;

    /**
     * Connects to spsejecna.cz and attempts to login with the given credentials. 
     * @param credentials jmeno/username and heslo/password from the ejecna system
     * @throws IOException failed to connect
     * @throws CredentialException incorrect username or password
     * @throws TimeoutException timeout exception
     */
    public void loginJecna(Credentials credentials) throws UnknownHostException, IOException, CredentialException, TimeoutException {
        // HEAD is enough here: only the session cookie from the response is needed, not the body.
        Connection.Response response = Jsoup.connect(Downloader.JECNA_URL)
            .header("Connection", "keep-alive")
            .method(Connection.Method.HEAD)
            .execute();

        this.Jsessionid = response.cookie("JSESSIONID");

        // The token must be read within the same session and sent with the login form below. The
        // login runs in the new session, so a rejected pair leaves Downloader's session as it was.
        String token3 = Downloader.getConnection(Downloader.JECNA_URL + "/user/role?role=student").cookie("JSESSIONID", Jsessionid).get().select("input[name=token3]").attr("value");

        Downloader.getConnection(Downloader.JECNA_URL + "/user/login").cookie("JSESSIONID", Jsessionid).method(Connection.Method.POST)
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("Origin", Downloader.JECNA_URL)
            .data("token3", token3) //TODO: convert this mess to VARARGS
            .data("user", credentials.getUsername())
            .data("pass", credentials.getPassword())
            .data("submit", "P%C5%99ihl%C3%A1sit+se")
            .followRedirects(true)
            .execute();

        // The login response itself is not inspected; success is inferred by loading the score
        // page, and if it still contains this prompt text the credentials are treated as rejected.
        Document test = Downloader.getConnection(Downloader.JECNA_URL + "/score/student").cookie("JSESSIONID", Jsessionid).get();
        if (test.toString().contains("Pro pokračování se přihlaste do systému")) {
            throw new CredentialException("Incorrect username or password");
        }
        // Shared with Downloader so that every later getConnection call runs in this session.
        Downloader.setJSessionId(Jsessionid);
    }

    /**
     * Logs in to the Jidelna Sokolska. 
     * @param user jmeno/username from the ejcem system
     * @param pass heslo/password from the ejcem system
     * @throws IOException An connection error occured, 
     * @throws SecurityException CSRF tokens did not match.
     */
    public void loginJidelna(String user, String pass) throws UnknownHostException, IOException {

        //First, get a JSESSIONID, XSFR token & later CSRF key

        Connection.Response jidelna = Jsoup.connect("https://objednavky.jidelnasokolska.cz/").header("Connection", "keep-alive").method(Connection.Method.HEAD).execute();

        // This login uses its own session and XSRF cookies, kept apart from Downloader.
        String jidelnaJSESSIONID = jidelna.cookie("JSESSIONID");
        String XSRF_TOKEN = jidelna.cookie("XSRF-TOKEN");

        String csrf = Jsoup.connect("https://objednavky.jidelnasokolska.cz/faces/login.jsp")
            .header("Connection", "keep-alive")
            .cookie("XSRF-TOKEN", XSRF_TOKEN)
            .cookie("JSESSIONID", jidelnaJSESSIONID)
            .get().select("input[name=_csrf]").attr("value");

        // The form's _csrf value must equal the XSRF-TOKEN cookie; a mismatch throws an unchecked
        // SecurityException that the throws clause does not list.
        if (!XSRF_TOKEN.equals(csrf)) {
            throw new SecurityException("CSRF tokens do not match, something is up");
        }

        Jsoup.connect("https://objednavky.jidelnasokolska.cz/j_spring_security_check")
            .header("Connection", "keep-alive")
            .header("Content-Type", "application/x-www-form-urlencoded")
            .cookie("XSRF-TOKEN", XSRF_TOKEN)
            .cookie("JSESSIONID", jidelnaJSESSIONID)
            .data("j_username", user)
            .data("j_password", pass)
            .data("terminal", "false")
            .data("type", "web")
            .data("_csrf", XSRF_TOKEN)
            .data("targetUrl", "/faces/secured/main.jsp?terminal=false&status=true&printer=false&keyboard=false")
            .method(Connection.Method.POST)
            .execute();
    }

}
