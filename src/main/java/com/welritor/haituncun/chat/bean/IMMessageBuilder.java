/*
 * Builds chat messages for the visitor to send, as text, AI text, voice files or image files. They
 * share one base builder that sets the role, type, a random client id, the sending status and the
 * current time. Upload messages add an Upload holding the local path, the file name and a MIME
 * type taken from the file name.
 */
package com.welritor.haituncun.chat.bean;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds the messages the visitor sends. Each starts in {@link Status#SENDING} with a fresh
 * client id and the current time.
 */
public class IMMessageBuilder {

    private static IMMessage buildVisitorMessage(String type, String text) {
        IMMessage message = new IMMessage();
        // A random UUID gives each new message its own client id. MessageStore matches rows by
        // this id until the server assigns one.
        message.setClientId(UUID.randomUUID().toString());
        message.setRole("visitor");
        message.setType(type);
        message.setMessage(text);
        message.setStatus(Status.SENDING);
        message.setCreated(System.currentTimeMillis());
        return message;
    }

    private static IMMessage buildUploadMessage(String path, String mimeType) {
        // An upload carries no text; the file itself lives in its Upload.
        IMMessage message = buildVisitorMessage("chat.upload", "");
        Upload upload = new Upload();
        upload.setType(mimeType);
        upload.setLocalPath(path);
        // Keeps only the last part of the path, so "/sdcard/a/b.jpg" becomes "b.jpg".
        upload.setName(new File(path).getName());
        message.setUpload(upload);
        return message;
    }

    private static String guessMimeType(String path, String fallback) {
        // Looks the type up from the file name's extension in the JDK's file-name map. A name with
        // no extension, or one the map does not know, returns null and falls back to the given
        // type.
        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
        return type != null ? type : fallback;
    }

    public static IMMessage buildSendTextMessage(String text) {
        return buildVisitorMessage("chat.msg", text);
    }

    public static IMMessage buildSendAIMessage(String text) {
        return buildVisitorMessage("chat.ai_send", text);
    }

    /**
     * The queue row shown while the visitor waits for an agent. It is a local notice, so it is
     * not in the sending state.
     */
    public static IMMessage buildSendQueueMessage(String text) {
        IMMessage message = buildVisitorMessage("queue.waiting", text);
        // Set after the base builder, which always starts a message in SENDING.
        message.setStatus(Status.SUCCESS);
        return message;
    }

    public static IMMessage buildSendVoiceMessage(String filePath) {
        return buildUploadMessage(filePath, guessMimeType(filePath, "audio/amr"));
    }

    public static List<IMMessage> buildSendImageList(List<File> files) {
        List<IMMessage> messages = new ArrayList<>();
        for (File file : files) {
            // The MIME type is guessed from the file name, but the message stores the absolute
            // path. An empty file list gives an empty message list.
            messages.add(buildUploadMessage(file.getAbsolutePath(), guessMimeType(file.getName(), "image/jpeg")));
        }
        return messages;
    }

    public static List<IMMessage> addIMMessageToList(IMMessage message) {
        List<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        return messages;
    }
}
