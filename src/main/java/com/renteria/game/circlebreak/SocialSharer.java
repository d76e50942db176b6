package com.renteria.game.circlebreak;

import java.util.Map;

/**
 * Sharing as the platform serves it; handed in by the launcher through CircleBreak.socialSharer.
 */
public interface SocialSharer {
    void shareFacebook(Map<String, Object> data);
}
