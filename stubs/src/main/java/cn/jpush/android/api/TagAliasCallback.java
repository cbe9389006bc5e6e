// Stand-in for JPush (cn.jpush.android.api), which no registry serves: the callback of an alias
// request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
