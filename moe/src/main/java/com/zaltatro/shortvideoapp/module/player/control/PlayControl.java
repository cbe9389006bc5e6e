/*
 * Keeps one shared registry of playback members so that only one player works at a time. A member
 * that starts playing calls askOthersStop with itself. Each other registered member that passes
 * canAskStop then gets askStop with this controller and decides for itself, and onAskOthersDone
 * runs after the loop. Members join through registerMember, which skips a reference already
 * present, and leave through unregisterMember.
 */
package com.zaltatro.shortvideoapp.module.player.control;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.util.ArrayList;

/**
 * 输出线上播放器的个数为1接口，保证同时只有一个播放器在工作
 *
 */
public class PlayControl {

    private final String tag = "PlayControl";

    /**
     * Registration order is kept, and askOthersStop notifies members in that order; entries are
     * compared by reference when registering and notifying.
     */
    protected ArrayList<PlayControlMember> members = new ArrayList<>();

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so creates the single PlayControl,
     * once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private final static PlayControl instance = new PlayControl();
    }

    public static PlayControl getInstance() {
        return InstanceHolder.instance;
    }

    private PlayControl() {
    }

    public void registerMember(PlayControlMember member) {

        //判断下如果已经有同一个对象存在就不添加
        int i;
        // Linear scan by reference: on a match the loop breaks with i below size, so the add below
        // is skipped. For example, with [A, B], registering B stops at i = 1, while registering C
        // ends at i = 2 == size and appends.
        for (i = 0; i < members.size(); i++) {
            PlayControlMember c = members.get(i);
            if (c != member) {
                continue;
            } else {
                try {
                    FanxingLogger.debug(tag, "registMembers but has same : " + member.getClass().getName() + " :" + member.hashCode());

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
        if (i == members.size()) {
            members.add(member);
            FanxingLogger.debug(tag, "registMembers add success : " + member.getClass().getName() + " :" + member.hashCode());

        }
    }

    /**
     * ArrayList.remove(Object) drops the first element equal to member and does nothing when it is
     * absent; the log line runs either way.
     */
    public void unregisterMember(PlayControlMember member) {
        members.remove(member);
        FanxingLogger.debug(tag, "removeMembers = " + member.getClass().getName() + " :" + member.hashCode());
    }

    //通知其它的PlayControlMember需要停止掉音乐播放，
    // member 表示调用askOthersStop的PlayControlMember，其余通过canAskStop检查的member都会接到askStop的通知
    public void askOthersStop(PlayControlMember member) {
        FanxingLogger.debug(tag, "askOtherStop from = " + member.getClass().getName() + " :" + member.hashCode());
        for (int i = 0; i < members.size(); i++) {
            PlayControlMember c = members.get(i);
            // The caller is skipped by reference, so it never receives its own askStop.
            if (c != member) {
                if (canAskStop(member, c)) {
                    FanxingLogger.debug(tag, "PlayControl send askStop event to = " + c.getClass().getName() + ", hashCode = " + c.hashCode());

                    c.askStop(this);
                } else {
                    FanxingLogger.debug(tag, "CheckKTVPlayerManager cur = " + c.getClass().getName() + ", " +
                            "hashCode = " + c.hashCode() + ", Check = false");

                }
            }
        }

        // Runs after every other member has been offered askStop; it does nothing here.
        onAskOthersDone();
    }

    public void onAskOthersDone() {

    }

    /**
     * 是否允许停止
     */
    private boolean canAskStop(PlayControlMember from, PlayControlMember c) {
        if (from == null || c == null) {
            return true;
        }
        String fromClassName = from.getClass().getName();
        String toClassName = c.getClass().getName();
        // Refused only when both are the same class under com.zaltatro.ktv.framework.service, so two
        // instances of one such service never stop each other.
        if (fromClassName.equals(toClassName) && fromClassName.contains("com.zaltatro.ktv.framework.service")
                && toClassName.contains("com.zaltatro.ktv.framework.service")) {
            return false;
        }

        return true;
    }
}
