/*
 * Opens S3 objects from one bucket as streams, starting a background thread per request. create
 * returns the Download at once. The thread later sets either the object's content stream or the
 * caught exception on the shared builder. Callers therefore receive a Download that is filled in
 * asynchronously, not a finished result.
 */
package app.download;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.S3ObjectInputStream;

import app.common.Download;
import util.DebugLog;
import app.sync.RequestFactory;

public class S3FileDownloader implements RequestFactory {
    /**
     * Read once in each constructor; when the property is unset or empty, the client keeps its
     * default endpoint.
     */
    public static final String ENDPOINT_PROPERTY = "remote.s3.endpoint";
    private AmazonS3 s3Client;
    private String bucket;

    public S3FileDownloader(AWSCredentialsProvider credentialsProvider, String bucket){
        this.bucket = bucket;
        this.s3Client = new AmazonS3Client(credentialsProvider);
        // Setting: an S3-compatible server (e.g. the local stand-in) instead of AWS, path-style.
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint != null && !endpoint.isEmpty()) {
            s3Client.setEndpoint(endpoint);
            // Path-style access puts the bucket name in the URL path instead of the host name,
            // which custom S3-compatible endpoints commonly need.
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }

    @Override
    public Download create(final String key){
        final Download.Builder builder = Download.builder();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLog.log("Downloading: " + key + " in bucket " + bucket);
                try {
                    S3ObjectInputStream stream = s3Client.getObject(bucket, key).getObjectContent();
                    builder.setStream(stream);
                } catch (Exception e) {
                    // Any failure, such as a missing key or bad credentials, is stored on the
                    // builder rather than thrown, because this thread has no caller to throw to.
                    builder.setError(e);
                }
            }
        });
        t.start();

        return builder.download;
    }
}
