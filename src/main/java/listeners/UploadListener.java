package listeners;

/** Registered on Upload_Service by the post screen that binds to it; the service calls nothing on it. */
public interface UploadListener {
}
