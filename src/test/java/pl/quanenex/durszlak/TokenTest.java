/*
 * Reads Token from server-style JSON with a default ObjectMapper. The checks cover the capitalized
 * authorization value and an expiry time of now plus expires_in seconds, plus expired tokens made
 * from JSON and from the constructor.
 */
package pl.quanenex.durszlak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import pl.quanenex.durszlak.infrastructure.authoriaztion.Token;

public class TokenTest {

    private static Token read(long expiresIn) throws Exception {
        return new ObjectMapper().readValue("{\"access_token\":\"abc\",\"token_type\":\"bearer\",\"expires_in\":"
                + expiresIn + ",\"refresh_token\":\"r\"}", Token.class);
    }

    @Test
    public void authorizesWithTheCapitalizedTypeAndExpiresAfterTheGivenSeconds() throws Exception {
        long before = System.currentTimeMillis();
        Token token = read(3600);

        assertEquals("Bearer abc", token.getAuthorization());
        assertFalse(token.isExpired());
        // 3600 s is 3,600,000 ms, and the expiry must fall between now before and now after the
        // read, since the clock is read during parsing.
        assertTrue(token.getExpiresAt() >= before + 3_600_000L
                && token.getExpiresAt() <= System.currentTimeMillis() + 3_600_000L);
        // An expires_in of 0 is already expired.
        assertTrue(read(0).isExpired());
        // Built directly with an expiry time 1 ms in the past.
        assertTrue(new Token("Bearer", "r", "abc", System.currentTimeMillis() - 1).isExpired());
    }
}
