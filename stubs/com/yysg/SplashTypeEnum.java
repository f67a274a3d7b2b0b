// Working replacement for the outside policy/splash SDK: what the splash plays (ALL: the video, then the images).
package com.yysg;

public enum SplashTypeEnum {
    IMAGE, VIDEO, ALL
}
