package mcpe.minecraft.fleetwood.contentserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ContentServerTest {

    private static HttpURLConnection open(String path, String method) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(ContentServer.baseUrl() + path).openConnection();
        con.setRequestMethod(method);
        return con;
    }

    @Test
    public void headGivesTheLengthOfTheBytesGetServesAndUnknownPathsAre404() throws Exception {
        HttpURLConnection head = open("files/castle_siege_1_19.mcworld", "HEAD");
        assertEquals(200, head.getResponseCode());
        long length = head.getContentLengthLong();
        try (InputStream in = open("files/castle_siege_1_19.mcworld", "GET").getInputStream()) {
            assertEquals(length, in.readAllBytes().length);
        }
        try (InputStream in = open("maps.json", "GET").getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(json.contains("\"url\": \"" + ContentServer.baseUrl() + "files/castle_siege.mcworld\""));
        }
        assertEquals(404, open("files/unknown.mcworld", "GET").getResponseCode());
    }
}
