/*
 * Token data read from JSON under snake_case keys, which also builds the Authorization header
 * value. Setting expires_in turns a lifetime in seconds into an absolute epoch-millisecond expiry,
 * and isExpired compares that expiry with the clock.
 */
package pl.quanenex.durszlak.infrastructure.authoriaztion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.concurrent.TimeUnit;

import pl.quanenex.commons.infrastructure.db.ormilte.Json;
import pl.quanenex.commons.util.TextUtil;

public class Token implements Json
{

    private static final String AUTHORIZATION_PATTERN = "%s %s";

    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("expires_in")
    private Long expiresIn;
    @JsonProperty("refresh_token")
    private String refreshToken;
    @JsonProperty("token_type")
    private String tokenType;
    /**
     * Absolute expiry in epoch milliseconds, either set directly or derived by setExpiresIn.
     */
    @JsonIgnoreProperties
    private Long expiresAt;


    public Token()
    {
    }

    /**
     * This constructor leaves expiresIn null, so only expiresAt drives isExpired for tokens built
     * this way.
     */
    public Token(String tokenType, String refreshToken, String accessToken, Long expiresAt)
    {
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    public void setExpiresAt(Long expiresAt)
    {
        this.expiresAt = expiresAt;
    }

    /**
     * Seconds are stored as milliseconds and anchored to now: 3600 gives expiresIn 3600000 and
     * expiresAt now + 3600000. A null argument throws a NullPointerException when it is unboxed.
     */
    public void setExpiresIn(Long expiresIn)
    {

        Long timeToExpire = TimeUnit.SECONDS.toMillis(expiresIn);
        this.expiresAt = System.currentTimeMillis() + timeToExpire;
        this.expiresIn = timeToExpire;
    }

    public void setTokenType(String tokenType)
    {
        // The type is stored in the form TextUtil.capitalizeFirstLetter returns, and
        // getAuthorization uses that stored form.
        this.tokenType = TextUtil.capitalizeFirstLetter(tokenType);

    }

    public Long getExpiresIn()
    {
        return expiresIn;
    }

    public Long getExpiresAt()
    {
        return expiresAt;
    }

    public String getTokenType()
    {
        return tokenType;
    }

    public String getAuthorization()
    {
        // Type and token are joined by one space: Bearer and abc give "Bearer abc". A null part is
        // printed as the text null.
        return String.format(AUTHORIZATION_PATTERN, tokenType, accessToken);
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public boolean isExpired()
    {

        // Expired once the clock reaches expiresAt. Unboxing throws a NullPointerException if
        // expiresAt was never set.
        return System.currentTimeMillis() >= getExpiresAt();
    }
}
