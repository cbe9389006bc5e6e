/*
 * Four string constants that act as shared named tokens; as interface fields they are implicitly
 * public, static and final.
 */
package com.lanlalin.common.config;

public interface CommonMessageToken {

    String TOKEN_REPEAT_LOGIN = "token.repeat.login";

    String TOKEN_LOAD_MORE_FINISH = "token.load.more.finish";

    String TOKEN_DECORATION_INIT_FINISH = "token.decoration.init.finish";

    String MAIN_REFRESH_COMMAND = "main.refresh.command";
}
