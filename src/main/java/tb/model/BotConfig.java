package tb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BotConfig {
    @SerializedName("botOn")
    public boolean botEnabled = false;

    @SerializedName("targetOn")
    public boolean targetEnabled = false;

    @SerializedName("lootOn")
    public boolean lootEnabled = false;

    @SerializedName("followPlayerOn")
    public boolean followPlayerEnabled = false;

    @SerializedName("followMonster")
    public boolean followMonster = false;

    @SerializedName("targetType")
    public TargetStrategy targetType = TargetStrategy.CLOSEST_MONSTER;

    @SerializedName("useClosestStrategy")
    public boolean useClosestStrategy = false;

    @SerializedName("antiKs")
    public boolean antiKs = false;

    @SerializedName("alwaysDiagonal")
    public boolean alwaysDiagonal = false;

    @SerializedName("hotkeys")
    public List<Hotkey> hotkeys = new ArrayList<>();

    @SerializedName("followTarget")
    public String followTarget = null;

    @SerializedName("followDistance")
    public int followDistance = 1;

    @SerializedName("attackRange")
    public int attackRange = 4;

    @SerializedName("cavebotOn")
    public boolean cavebotEnabled = false;

    @SerializedName("waypoints")
    public List<Waypoint> waypoints = new ArrayList<>();

    @SerializedName("maxMonstersToStop")
    public int maxMonstersToStop = 2;

    @SerializedName("resumeWalkAtMonsterCount")
    public int resumeWalkAtMonsterCount = 0;

    @SerializedName("monsterCheckRange")
    public int monsterCheckRange = 4;

    @SerializedName("waitIfMonstersInRange")
    public int waitIfMonstersInRange = 1;

    @SerializedName("alarmGmEnabled")
    public boolean alarmGmEnabled = false;

    @SerializedName("alarmCapEnabled")
    public boolean alarmCapEnabled = false;
}
