package model;

import org.json.JSONObject;

public class PostActionResponse {

    private final JSONObject json;

    public PostActionResponse(JSONObject json) {
        this.json = json;
    }

    public boolean isAchieved() {
        return json.optBoolean("achieved");
    }

    /**
     * Null when the response has no member info.
     */
    public MemberInfo getMemberInfo() {
        JSONObject memberInfo = json.optJSONObject("memberInfo");
        return memberInfo != null ? new MemberInfo(memberInfo) : null;
    }

    public PresentInfo getPresentInfo() {
        JSONObject presentInfo = json.optJSONObject("presentInfo");
        return presentInfo != null ? new PresentInfo(presentInfo) : null;
    }

    /**
     * Why the API did not count the action, or null when it did.
     */
    public JSONObject getInvalidDetails() {
        return json.optJSONObject("invalidDetails");
    }
}
