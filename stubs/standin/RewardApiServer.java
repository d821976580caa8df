// Stand-in for the reward API server, which cannot be reached from here. It runs on this machine
// (okhttp's MockWebServer), answers the paths the SDK's properties name from each request it gets
// and the missions in reward_api.json beside it, and keeps every request it received.
package standin;

import config.SdkProperties;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardApiServer extends Dispatcher {
  /** Every request received, in order. */
  public final List<RecordedRequest> received = Collections.synchronizedList(new ArrayList<>());
  /** The server itself; a test may put its own dispatcher in front of this one. */
  public final MockWebServer server = new MockWebServer();
  private final JSONObject data;
  private final Map<String, Integer> progress = new HashMap<>();
  /** Achieved, not yet claimed: action codes, oldest first. */
  private final List<String> unclaimed = new ArrayList<>();
  private int point;

  private RewardApiServer(JSONObject data) {
    this.data = data;
    this.point = data.optJSONObject("member").optInt("point");
  }

  /** Starts on a free port of 127.0.0.1 and points the SDK's properties at it. */
  public static RewardApiServer start() throws IOException, JSONException {
    String json = new String(Files.readAllBytes(Paths.get("stubs/standin/reward_api.json")), StandardCharsets.UTF_8);
    RewardApiServer standIn = new RewardApiServer(new JSONObject(json));
    standIn.server.setDispatcher(standIn);
    standIn.server.start(InetAddress.getByName("127.0.0.1"), 0);
    SdkProperties.getInstance().set("rewardhost", "127.0.0.1");
    SdkProperties.getInstance().set("rewardapiport", String.valueOf(standIn.server.getPort()));
    return standIn;
  }

  public void stop() throws IOException {
    server.shutdown();
  }

  /** The requests received for one of the SDK's property paths, such as "rewardaction". */
  public List<RecordedRequest> requests(String pathKey) {
    List<RecordedRequest> found = new ArrayList<>();
    synchronized (received) {
      for (RecordedRequest request : received) {
        if (request.getRequestUrl().encodedPath().startsWith(path(pathKey))) {
          found.add(request);
        }
      }
    }
    return found;
  }

  private static String path(String key) {
    return SdkProperties.getInstance().get(key);
  }

  @Override
  public synchronized MockResponse dispatch(RecordedRequest request) {
    received.add(request);
    String path = request.getRequestUrl().encodedPath();
    try {
      if (path.startsWith(path("rewardportal"))) {
        return page(200, "Reward portal: " + point + " points, " + unclaimed.size() + " to claim");
      } else if (path.startsWith(path("rewardclaim") + "/")) {
        return claim(request.getRequestUrl().pathSegments());
      } else if (path.equals(path("rewardbanner50")) || path.equals(path("rewardbanner250"))) {
        return page(200, "Mission complete! <a href=\"" + path("rewardportal") + "\">Claim your points</a>");
      }
      if (!data.optJSONArray("apps").toString().contains("\"" + request.getHeader("appcode") + "\"")) {
        return json(401, new JSONObject().put("error", "unknown app code"));
      }
      if (path.equals(path("rewardmemberinfo"))) {
        return json(200, member());
      } else if (path.equals(path("rewardmissions"))) {
        return json(200, missions());
      } else if (path.equals(path("rewardmissionevent"))) {
        return json(200, new JSONObject().put("events", data.optJSONArray("events")));
      } else if (path.equals(path("rewardaction"))) {
        return json(200, action(new JSONObject(request.getBody().clone().readUtf8()).optString("actionCode")));
      } else if (path.equals(path("rewardpresentui"))) {
        String actionCode = new JSONObject(request.getBody().clone().readUtf8()).optString(path("rewardactioncode"));
        return json(mission(actionCode) != null ? 200 : 400, new JSONObject());
      } else if (path.equals(path("rewardclienterror"))) {
        return json(200, new JSONObject());
      }
      return json(404, new JSONObject().put("error", "no such path"));
    } catch (JSONException e) {
      return json(400, new JSONObject());
    }
  }

  private JSONObject member() throws JSONException {
    JSONObject member = new JSONObject(data.optJSONObject("member").toString());
    return member.put("point", point).put("unclaimed", unclaimed.size());
  }

  private JSONObject mission(String actionCode) {
    JSONArray missions = data.optJSONArray("missions");
    for (int i = 0; i < missions.length(); i++) {
      if (missions.optJSONObject(i).optString("actionCode").equals(actionCode)) {
        return missions.optJSONObject(i);
      }
    }
    return null;
  }

  private JSONObject missions() throws JSONException {
    JSONArray missions = new JSONArray(data.optJSONArray("missions").toString());
    for (int i = 0; i < missions.length(); i++) {
      JSONObject mission = missions.getJSONObject(i);
      mission.put("progress", progress.getOrDefault(mission.getString("actionCode"), 0));
    }
    return new JSONObject().put("missions", missions);
  }

  /** Counts the action; the mission is achieved each time its count reaches its times. */
  private JSONObject action(String actionCode) throws JSONException {
    JSONObject mission = mission(actionCode);
    if (mission == null) {
      return new JSONObject().put("achieved", false).put("memberInfo", member())
          .put("invalidDetails", new JSONObject().put("actionCode", actionCode).put("reason", "no such mission"));
    }
    int count = progress.merge(actionCode, 1, Integer::sum);
    boolean achieved = count % mission.optInt("times", 1) == 0;
    JSONObject response = new JSONObject().put("achieved", achieved);
    if (achieved) {
      unclaimed.add(actionCode);
      String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
      response.put("presentInfo", new JSONObject().put("actionCode", actionCode).put("notify", true)
          .put("banner", mission.optString("banner"))
          .put("achievement", new JSONObject().put("actionCode", actionCode).put("achievedDate", today)));
    }
    return response.put("memberInfo", member());
  }

  /** /claim/{actionCode}/{date}: adds the mission's points for one unclaimed achievement. */
  private MockResponse claim(List<String> segments) {
    String actionCode = segments.size() > 1 ? segments.get(segments.size() - 2) : "";
    if (!unclaimed.remove(actionCode)) {
      return page(404, "Nothing to claim for " + actionCode);
    }
    point += mission(actionCode).optInt("point");
    return page(200, "Claimed " + mission(actionCode).optInt("point") + " points");
  }

  private static MockResponse json(int code, JSONObject body) {
    return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
  }

  private static MockResponse page(int code, String text) {
    return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html").setBody("<html><body><p>" + text + "</p></body></html>");
  }
}
