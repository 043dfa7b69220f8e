/*
 * Holds the settings of one card. Every value but the swirl flag is a String, so numbers such as
 * cost stay exactly as typed. Being Serializable lets the object travel as an Intent extra, and
 * its plain fields let Gson write and read it in SharedPreference. The two URL fields hold image
 * locations, and FragmentHistory loads the export one as a thumbnail.
 */
package co.pellevo.hearthstone.cardmaker.Home.Entities;

import java.io.Serializable;

public class CardData implements Serializable {

    /**
     * Cost, attack and health are text; no code here checks that they hold numbers.
     */
    private String cost;
    private String attack;
    private String health;
    private String cardName;
    private String cardText;
    private String race;
    private String rarity;
    private String classType;
    private String cardType;
    /**
     * The only field that is not a String.
     */
    private boolean swirl;
    private String avatarUrl;
    /**
     * Location of the rendered card image, which FragmentHistory passes to Glide.
     */
    private String cardExportUrl;

    /** The default card: a free Deathknight minion with no race, swirl or avatar. */
    public CardData() {
        // Arguments follow the order of the twelve-parameter constructor: cost, attack, health,
        // name, text, race, rarity, class, type, swirl, avatar, export.
        this("0", "0", "0", "Card Name", "Card Description", "None", "Free", "Deathknight", "minion", false, "", "");
    }

    /**
     * Stores each argument unchanged, nulls included. Eleven of the twelve parameters are Strings,
     * so swapped arguments still compile; keep the order in mind when calling.
     */
    public CardData(String cost, String attack, String health, String cardName, String cardText, String race, String rarity, String classType, String cardType, boolean swirl, String avatarUrl, String cardExportUrl) {
        this.cost = cost;
        this.attack = attack;
        this.health = health;
        this.cardName = cardName;
        this.cardText = cardText;
        this.race = race;
        this.rarity = rarity;
        this.classType = classType;
        this.cardType = cardType;
        this.swirl = swirl;
        this.avatarUrl = avatarUrl;
        this.cardExportUrl = cardExportUrl;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAttack() {
        return attack;
    }

    public void setAttack(String attack) {
        this.attack = attack;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardText() {
        return cardText;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getRarity() {
        return rarity;
    }

    public void setRarity(String rarity) {
        this.rarity = rarity;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean isSwirl() {
        return swirl;
    }

    public void setSwirl(boolean swirl) {
        this.swirl = swirl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCardExportUrl() {
        return cardExportUrl;
    }

    public void setCardExportUrl(String cardExportUrl) {
        this.cardExportUrl = cardExportUrl;
    }
}
