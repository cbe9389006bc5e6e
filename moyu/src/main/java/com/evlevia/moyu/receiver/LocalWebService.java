/*
 * Runs a plain TCP listener inside an Android service so other devices on the local network can
 * reach the app. onCreate starts one accept thread, which opens a ServerSocket on port 9529 and
 * loops, giving each accepted socket its own reply thread. A reply thread reads only the first
 * line of the request, logs it, writes the fixed JSONP text jsonp1('ok') and closes the socket.
 * The server field is shared: the accept thread assigns it, and onDestroy closes it to end the
 * loop.
 */
package com.evlevia.moyu.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 局域网
 */

public class LocalWebService extends Service {

    public static final String TAG = "LocalWebService";

    /**
     * Stays null until the accept thread opens the listener, so onDestroy checks it before
     * closing.
     */
    private ServerSocket server;

    private class SocketServerThread extends Thread {

        static final int SOCKET_PORT = 9529;

        @Override
        public void run() {
            try {
                server = new ServerSocket(SOCKET_PORT);

                // The loop has no exit condition; it ends only when accept throws, for example
                // after onDestroy closes server, which lands in the IOException branch.
                while (true) {
                    // blocks until a connection occurs:
                    Socket socket = server.accept();
                    // Each reply runs on its own thread so the next client does not wait for it.
                    new SocketServerReplyThread(socket).start();

                    Log.i(TAG, "received response from server: ");
                }
            } catch (IOException e) {
                String tips = "IO exception";
                Log.e(TAG, tips);
            } catch (Exception e) {
                String tips = "exception";
                Log.e(TAG, tips);

            }
        }

    }

    private class SocketServerReplyThread extends Thread {

        private Socket hostThreadSocket;

        private String message = "";

        SocketServerReplyThread(Socket socket) {
            hostThreadSocket = socket;
        }

        @Override
        public void run() {
            OutputStream outputStream;
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(hostThreadSocket.getInputStream()));
                String line = "";
                // Only one line is read, so any further headers or body are ignored; readLine
                // gives null if the client closes before sending a line.
                line = br.readLine();
                Log.i(TAG, "input " + line);
                String responseStr = "jsonp1('ok')";
                outputStream = hostThreadSocket.getOutputStream();
                // Autoflush is on, and closing this writer also closes the socket's output stream.
                PrintWriter pout = new PrintWriter(outputStream, true);
                pout.println(responseStr);
                pout.flush();
                pout.close();
                hostThreadSocket.close();
                br.close();
                Log.i(TAG, "reply message ok" + responseStr);

            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                try {
                    // Runs on both success and failure; closing a socket that is already closed
                    // has no further effect.
                    hostThreadSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is driven only by start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener gets its own thread because accept blocks.
        new SocketServerThread().start();
        Log.d(TAG, "onCreate() executed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                Log.e(TAG, "IO exception");
            }
        }
        Log.d(TAG, "onDestroy() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        return super.onStartCommand(intent, flags, startId);
    }
}
