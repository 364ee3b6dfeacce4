/*
 * Host stand-in for the drone's memory card and its FTP server (a device: there is none here). This
 * is not app code. Apache FtpServer serves the card on port 21 of the drone's address (the setting
 * syma.drone) to the user and password that the app's FtpManager names, in the folders the app
 * lists: /mnt/photo and /mnt/video (the full files), /mnt/thumb/photo and /mnt/thumb/video (a JPEG
 * under each file's name, a video's under its .jpg name, which also lies beside the video), and the
 * same under /mnt/sdcard/ (platform 10). It logs the folders listed and the files fetched. Downloads
 * go at most 1 MB a second, as over the drone's Wi-Fi. The TCP command DEL_FILE ({"type":1 photo or
 * 2 video,"flist":[names]}) deletes the files and their thumbnails.
 * DroneStandIn starts and stops it; put(photo, n) puts n new files on the card, named as a camera
 * names them (IMG_0001.jpg, VID_0001.mp4), one day apart.
 */
package com.hy.syma.host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;

public class DroneCard {
    public static final int FTP_PORT = 21;
    public static final String USER = "HY819", PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

    private final String host;
    private final Consumer<String> log;
    /** The card: root/mnt holds its folders, root/mnt/sdcard points back at them. */
    public final File root, mnt;
    private FtpServer server;

    DroneCard(String host, Consumer<String> log) {
        this.host = host;
        this.log = log;
        try {
            root = Files.createTempDirectory("drone-card").toFile();
            root.deleteOnExit();
            mnt = new File(root, "mnt");
            for (String d : new String[]{"photo", "video", "thumb/photo", "thumb/video"}) new File(mnt, d).mkdirs();
            Files.createSymbolicLink(new File(mnt, "sdcard").toPath(), mnt.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void start() throws IOException {
        FtpServerFactory f = new FtpServerFactory();
        ListenerFactory l = new ListenerFactory();
        l.setServerAddress(host);
        l.setPort(FTP_PORT);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(host);
        data.setPassiveExternalAddress(host);
        l.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        f.addListener("default", l.createListener());
        f.getFtplets().put("log", new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
                if (request.getCommand().matches("LIST|CWD|RETR|DELE")) log.accept("ftp: " + request.getCommand() + " " + request.getArgument());
                return super.beforeCommand(session, request);
            }
        });
        BaseUser u = new BaseUser();
        u.setName(USER);
        u.setPassword(PASSWORD);
        u.setHomeDirectory(root.getAbsolutePath());
        List<Authority> a = new ArrayList<>();
        a.add(new WritePermission());
        a.add(new ConcurrentLoginPermission(10, 10));
        a.add(new TransferRatePermission(1 << 20, 0));
        u.setAuthorities(a);
        try {
            f.getUserManager().save(u);
            server = f.createServer();
            server.start();
        } catch (FtpException | RuntimeException e) {
            throw new IOException("FTP on " + host + ":" + FTP_PORT + ": " + e, e);
        }
        log.accept("ftp: card on " + host + ":" + FTP_PORT + " (" + count("photo") + " photos, " + count("video") + " videos)");
    }

    void stop() {
        if (server != null) server.stop();
        server = null;
    }

    private int count(String folder) {
        String[] names = new File(mnt, folder).list((d, n) -> n.endsWith(folder.equals("photo") ? ".jpg" : ".mp4"));
        return names == null ? 0 : names.length;
    }

    /** Puts n new photos (or videos of 3 s, 2 MB) on the card with their thumbnails. */
    public synchronized List<String> put(boolean photo, int n) throws IOException {
        List<String> names = new ArrayList<>();
        String folder = photo ? "photo" : "video";
        for (int i = 0; i < n; i++) {
            int k = count(folder) + 1;
            long time = MediaFiles.dayBack(k - 1);
            String name = String.format(photo ? "IMG_%04d.jpg" : "VID_%04d.mp4", k);
            String thumb = name.replace(".mp4", ".jpg");
            if (photo) MediaFiles.jpeg(new File(mnt, "photo/" + name), k, time);
            else MediaFiles.mp4(new File(mnt, "video/" + name), 3, 2 << 20, time);
            MediaFiles.jpeg(new File(mnt, "thumb/" + folder + "/" + thumb), k, time);
            if (!photo) MediaFiles.jpeg(new File(mnt, "video/" + thumb), k, time); // its preview beside it
            names.add(name);
        }
        log.accept("card: " + folder + " " + names);
        return names;
    }

    /** DEL_FILE: type 1 photos, 2 videos (named by their thumbnails); RESULT 0 when all of them went. */
    synchronized int delete(int type, JSONArray names) {
        if ((type != 1 && type != 2) || names == null) return -1;
        String folder = type == 1 ? "photo" : "video";
        List<String> gone = new ArrayList<>();
        int result = 0;
        for (int i = 0; i < names.length(); i++) {
            String thumb = new File(names.optString(i)).getName().replace(".mp4", ".jpg");
            String name = type == 1 ? thumb : thumb.replace(".jpg", ".mp4");
            boolean deleted = new File(mnt, folder + "/" + name).delete();
            deleted |= new File(mnt, "thumb/" + folder + "/" + thumb).delete();
            if (type == 2) new File(mnt, "video/" + thumb).delete();
            if (deleted) gone.add(name);
            else result = -1;
        }
        String[] left = new File(mnt, folder).list((d, n) -> n.endsWith(type == 1 ? ".jpg" : ".mp4"));
        Arrays.sort(left);
        log.accept("card: deleted " + gone + ", left " + Arrays.toString(left));
        return result;
    }
}
