// Stand-in for the Tencent Qcloud face-recognition SDK's QcloudFrSDK: face recognition is not rebuilt here, so no
// face is ever found. DetectFace reads the picture (a missing or unreadable file is an IOException) and answers
// errorcode 0 with the picture's size and an empty face list; NewPerson and FaceVerify, which need a face, answer
// the no-face error (errorcode -1101).
package com.qcloud.qcloudfr_android_sdk;

import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class QcloudFrSDK {

    private static final int NO_FACE = -1101;

    private final String appId;
    private final String sign;

    /**
     * appId and sign are only kept; no request is signed or sent, so a wrong sign goes unnoticed.
     */
    public QcloudFrSDK(String appId, String sign) {
        this.appId = appId;
        this.sign = sign;
    }

    /** Faces in the picture: {errorcode, errormsg, session_id, image_width, image_height, face[]}. */
    public JSONObject DetectFace(String imagePath) throws IOException, JSONException {
        BitmapFactory.Options bounds = readBounds(imagePath);
        JSONObject answer = new JSONObject();
        answer.put("errorcode", 0);
        answer.put("errormsg", "OK");
        answer.put("session_id", UUID.randomUUID().toString());
        answer.put("image_width", bounds.outWidth);
        answer.put("image_height", bounds.outHeight);
        answer.put("face", new JSONArray());
        return answer;
    }

    /** Registers a person from the face in the picture; there is none. */
    public JSONObject NewPerson(String imagePath, String personName, List<String> groupIds) throws IOException, JSONException {
        readBounds(imagePath);
        JSONObject answer = noFace();
        answer.put("person_id", "");
        return answer;
    }

    /** Compares the face in the picture with the person's; there is none. */
    public JSONObject FaceVerify(String imagePath, String personId) throws IOException, JSONException {
        readBounds(imagePath);
        JSONObject answer = noFace();
        answer.put("ismatch", false);
        answer.put("confidence", 0);
        return answer;
    }

    private static JSONObject noFace() throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("errorcode", NO_FACE);
        answer.put("errormsg", "NO_FACE_DETECTED");
        answer.put("session_id", UUID.randomUUID().toString());
        return answer;
    }

    private static BitmapFactory.Options readBounds(String imagePath) throws IOException {
        if (imagePath == null || !new File(imagePath).isFile()) {
            throw new FileNotFoundException(String.valueOf(imagePath));
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + imagePath);
        }
        return bounds;
    }
}
