package mellario.com.digitalclockdomo.http.bean;

import java.util.List;

/**
 * The account data of a token login or an unlock: the renewed access token and the ids of the
 * skins the user has unlocked.
 */
public class LoginResponseBean {
    public String accessToken;
    public List<String> skins;
}
