package com.zaltatro.fanxing.allinone.base.log.file;

/**
 * The current thread's call stack as text, for error logs.
 */
public class StackTraceUtils {
    private static final String AGENT_CLASS = "com.zaltatro.fanxing.allinone.base.log.agent.FALogAgent";

    /**
     * The frames above the log calls, at most maxDepth of them, one "at ..." line each. The
     * frames of Thread, this class and FALogAgent are left out.
     */
    public static String getStackTrace(int maxDepth) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            if (className.equals(Thread.class.getName()) || className.equals(StackTraceUtils.class.getName())
                    || className.equals(AGENT_CLASS)
                    || className.startsWith(AGENT_CLASS + "$")) {
                continue;
            }
            if (count >= maxDepth) {
                break;
            }
            builder.append("\n\tat ").append(element);
            count++;
        }
        return builder.toString();
    }
}
