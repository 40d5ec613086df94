package tb.license.message;

/**
 * What the login window sends to the licence server. The socket reads it under its wire names:
 * user = username, server = product, character = version, language = platform.
 */
public class LoginRequest {
    private String username;
    private String password;
    private String product;
    private String version;
    private String platform;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUser() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getServer() {
        return product;
    }

    public String getCharacter() {
        return version;
    }

    public String getLanguage() {
        return platform;
    }
}
