/*
 * Downloads the first entry listed in a remote FTP directory into a local directory and reports
 * progress through a listener. downFile connects, logs in, switches to binary mode and the remote
 * directory, then copies the file in 1024-byte chunks while turning the byte count into a
 * percentage. Before anything is written, isInsideDirectory checks that the local target stays
 * under localPath. Every IOException ends in FTP_DOWN_FAIL with progress 0, and the finally block
 * releases the streams and the connection.
 */
package com.dalterix.p839.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.Util;

//使用Android  Ftp
public class MyFtp {

    //FTP操作步骤
    public enum STEP {
        /**
         * downFile sends only FTP_DOWN_LOADING, FTP_DOWN_SUCCESS and FTP_DOWN_FAIL; the other
         * values are not produced here.
         */
        FTP_CONNECT_SUCCESSS, //1 ftp连接成功
        FTP_CONNECT_FAIL,  //2 ftp连接失败
        FTP_DISCONNECT_SUCCESS,//3 ftp断开成功
        FTP_FILE_NOTEXISTS, //4 文件不存在
        FTP_UPLOAD_SUCCESS, //5 文件上传成功
        FTP_UPLOAD_FAIL, //6 文件上传失败
        FTP_UPLOAD_LOADING,//7 文件正在上传
        FTP_DOWN_LOADING,  //8 正在下载
        FTP_DOWN_SUCCESS,  //9 下载成功
        FTP_DOWN_FAIL,     //10 下载失败
        FTP_DELETEFILE_SUCCESS,//11删除成功
        FTP_DELETEFILE_FAIL //12删除失败
    }


    /**
     * Description:下载
     */
    public static void downFile(String hostname, int port, String username, String password, String remotePath,
                                String sourcePath, String localPath, DownLoadProgressListener listener) {
        FTPClient ftpClient = new FTPClient();
        OutputStream out = null;
        InputStream in = null;
        try {
            ftpClient.connect(hostname, port);
            ftpClient.login(username, password);
            // The reply code checked here is the one from login, so a rejected login reports
            // FTP_DOWN_FAIL with progress 0.
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                Log.e("HttpUtils", "断开连接" );
                listener.onDownLoadProgress(STEP.FTP_DOWN_FAIL, 0);
                ftpClient.disconnect();
                return;
            }
            // Binary mode copies the bytes unchanged, whereas ASCII mode may rewrite line endings.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            ftpClient.changeWorkingDirectory(remotePath);
            FTPFile[] files = ftpClient.listFiles();

            // Only the first listed entry is downloaded; an empty listing writes nothing and sends
            // no step to the listener.
            if (files.length != 0) {
                FTPFile file = files[0];
                long lRemoteSize = file.getSize();
                File localFile = new File(localPath + "/" + file.getName());
                // A server-supplied name such as "../x" would resolve outside localPath, so it is
                // rejected here and reported as FTP_DOWN_FAIL by the catch block.
                if (!isInsideDirectory(new File(localPath + "/"), localFile)) {
                    throw new IOException("Invalid remote file name: " + file.getName());
                }
                FileUtil.createIfNotExists(localPath + "/" + file.getName());
                out = new FileOutputStream(localFile);
                in = ftpClient.retrieveFileStream(file.getName());
                // null when the server refuses to open the data transfer
                if (in == null) {
                    throw new IOException(ftpClient.getReplyString());
                }
                byte[] bytes = new byte[1024];
                // 文件小于100字节时避免除以0
                long step = Math.max(lRemoteSize / 100, 1);
                long process = 0;
                long localSize = 0L;
                listener.onDownLoadProgress(STEP.FTP_DOWN_LOADING, 0);
                while (true) {
                    int c;
                    if ((c = in.read(bytes)) == -1) {
                        break;
                    }
                    out.write(bytes, 0, c);
                    localSize += c;
                    // Traced with step 20: the first 1024-byte chunk gives 51, which is not a
                    // multiple of 5, so nothing is reported; the remaining 976 bytes bring it to
                    // 100, which is reported.
                    long nowProcess = localSize / step;
                    if (nowProcess != process) {
                        process = nowProcess;
                        if (process % 5 == 0) //每隔%5的进度返回一次
                            listener.onDownLoadProgress(STEP.FTP_DOWN_LOADING, process);
                    }
                }
                out.flush();
                out.close();
                in.close();
                out.close();
                ftpClient.logout();
                // The value sent is the last computed percentage, which is 100 when the bytes read
                // match the listed size.
                listener.onDownLoadProgress(STEP.FTP_DOWN_SUCCESS, process);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HttpUtils", "e"+e );
            listener.onDownLoadProgress(STEP.FTP_DOWN_FAIL, 0);
        } finally {
            // Runs after success, failure or an exception, so neither the streams nor the
            // connection are left open on any path.
            Util.closeQuietly(out);
            Util.closeQuietly(in);
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Appending the separator stops "/a/dl" from matching "/a/dl2/x"; canonical paths resolve ".."
     * and symbolic links before the comparison.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    // 下载进度监听,实现此接口可以监听下载过程
    public interface DownLoadProgressListener {
        /**
         * Receives the current step and a percentage; on failure the percentage is 0.
         */
        void onDownLoadProgress(STEP currentStep, long downProcess);
    }


}
