/*
 * Stand-in for the platform's sharing on the desktop: nothing is posted anywhere; the app name and
 * message it is handed are logged.
 */
package com.renteria.game.circlebreak.desktop;

import com.badlogic.gdx.Gdx;
import com.renteria.game.circlebreak.SocialSharer;

import java.util.Map;

public class DesktopSocialSharer implements SocialSharer {

    @Override
    public void shareFacebook(Map<String, Object> data) {
        Gdx.app.log("Share", data.get("appName") + ": " + data.get("message"));
    }
}
