/*
 * Mutable holder for a user's identity, contact details, token, avatar URL and verification flag.
 */
package app.driver;

public final class Profile {
    public String userId;
    public String name;
    public String email;
    public String phone;
    public String token;
    public String avatarUrl;
    public boolean verified;
}
