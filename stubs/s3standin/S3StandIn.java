/*
 * Maps each path onto files under the root folder, but unlike S3 it ignores every query parameter
 * except prefix, so delimiter and max-keys have no effect.
 */
package s3standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for Amazon S3 (the remote catalogue buckets), on loopback: serves a folder whose
 * sub-folders are the buckets, for path-style GET/HEAD of objects ("/bucket/key", with an MD5
 * ETag) and a plain object listing ("/bucket?prefix=..."). Point the app at it with the system
 * property app.download.S3FileDownloader.ENDPOINT_PROPERTY ("remote.s3.endpoint") =
 * "http://127.0.0.1:port". Run: java s3standin.S3StandIn folder [port].
 */
public class S3StandIn extends NanoHTTPD {
    private final File root;

    public S3StandIn(File root, int port) {
        super("127.0.0.1", port);
        this.root = root;
    }

    public String endpoint() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceFirst("^/+", "");
        int slash = path.indexOf('/');
        try {
            if (slash < 0 || slash == path.length() - 1) {
                String bucket = slash < 0 ? path : path.substring(0, slash);
                String prefix = session.getParms().get("prefix");
                return newFixedLengthResponse(Response.Status.OK, "application/xml", list(bucket, prefix == null ? "" : prefix));
            }
            File file = new File(new File(root, path.substring(0, slash)), path.substring(slash + 1));
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/xml",
                        "<Error><Code>NoSuchKey</Code><Key>" + path.substring(slash + 1) + "</Key></Error>");
            }
            byte[] data = Files.readAllBytes(file.toPath());
            Response response = newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                    new ByteArrayInputStream(data), data.length);
            response.addHeader("ETag", "\"" + md5(data) + "\"");
            return response;
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private String list(String bucket, String prefix) throws IOException {
        File dir = new File(root, bucket);
        // IsTruncated is always false and all matching keys come in one response, where S3 stops
        // at 1,000 keys per page; entries also lack S3's ETag and LastModified.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(bucket).append("</Name><Prefix>").append(prefix).append("</Prefix><IsTruncated>false</IsTruncated>");
        // A missing bucket folder yields an empty listing with 200, and an object in one yields
        // NoSuchKey, where S3 answers 404 NoSuchBucket.
        if (dir.isDirectory()) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
                for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    String key = dir.toPath().relativize(p).toString().replace(File.separatorChar, '/');
                    if (key.startsWith(prefix)) {
                        xml.append("<Contents><Key>").append(key).append("</Key><Size>").append(Files.size(p)).append("</Size></Contents>");
                    }
                }
            }
        }
        return xml.append("</ListBucketResult>").toString();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    public static void main(String[] args) throws IOException {
        S3StandIn server = new S3StandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9000);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("S3 stand-in at " + server.endpoint());
    }
}
