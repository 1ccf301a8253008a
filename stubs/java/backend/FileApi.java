// Stand-in for the Geshang backend: the file calls. Urls.FILE_UPLOAD (multipart/form-data, file part "file") under
// /rest/file and /rest/api keeps the bytes and answers data.fileUrl, a path the callers put after ".../rest/api";
// GET of /rest/api + fileUrl answers the bytes themselves.
package backend;

import com.selvotor.geshang_and.activity.help.Urls;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileApi {

    private final Backend b;
    /** fileUrl -> bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private int next = 1;

    public FileApi(Backend b) {
        this.b = b;
        b.on(Backend.FILE + Urls.FILE_UPLOAD, this::upload);
        b.on(Backend.API + Urls.FILE_UPLOAD, this::upload);
    }

    /** 上传：取 multipart 里名为 file 的部分，存下，答 fileUrl（扩展名随原文件名） */
    Object upload(Backend.Req req) {
        Part part = filePart(req);
        if (part == null || part.bytes.length == 0) {
            throw new Backend.Fail(Backend.ERROR, "没有收到文件");
        }
        int dot = part.filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : part.filename.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        String fileUrl = "/file/" + next++ + ext;
        files.put(fileUrl, part.bytes);
        b.on(Backend.API + fileUrl, r -> files.get(fileUrl));
        return new Backend.Reply("上传成功", Backend.map("fileUrl", fileUrl));
    }

    private static class Part {
        String filename = "";
        byte[] bytes;
    }

    /** The part named "file" of a multipart/form-data body (read byte for byte as ISO-8859-1). */
    private static Part filePart(Backend.Req req) {
        String type = req.contentType;
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = chunk.substring(0, end);
            if (!headers.contains("; name=\"file\"")) {
                continue;
            }
            String content = chunk.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Part part = new Part();
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) {
                part.filename = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            }
            part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            return part;
        }
        return null;
    }
}
