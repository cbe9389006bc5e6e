/*
 * Runs a command line in a new sh process and returns its stdout and stderr together as one
 * string. The command and an exit line go to the shell's stdin. All output is read until end of
 * stream, then the process is awaited and destroyed, and its streams are closed.
 */
package com.zaltatro.shortvideo.common.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CmdUtil {

    public static String execCmd(String cmd) {
        if (cmd == null) {
            return null;
        }

        Process process = null;
        DataOutputStream dos = null;
        BufferedReader br = null;
        StringBuilder result = new StringBuilder();
        try {
            process = new ProcessBuilder("sh")
                    .redirectErrorStream(true)
                    .start();

            dos = new DataOutputStream(process.getOutputStream());
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            dos.write(cmd.getBytes());
            dos.write("\n".getBytes());
            dos.flush();
            // Sending exit ends the shell after the command, which closes its output so the read
            // loop can finish instead of blocking.
            dos.write("exit\n".getBytes());
            dos.flush();

            String cmdRes;

            result.setLength(0);
            while ((cmdRes = br.readLine()) != null) {
                // Line breaks are dropped: output lines "a" and "b" come back as "ab".
                result.append(cmdRes);
            }
            // 等待进程结束
            int waitFor = process.waitFor();
            if (process.exitValue() != 0) {
                LogUtils.debug("CmdUtil", "execCmd exitValue: error");
            }
            LogUtils.debug("CmdUtil", "execCmd waitFor: " + waitFor);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            closeQuietly(dos);
            closeQuietly(br);
        }

        // On IOException or interruption, this returns whatever output was read before the
        // failure, possibly empty; only a null cmd yields null.
        return result.toString();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
