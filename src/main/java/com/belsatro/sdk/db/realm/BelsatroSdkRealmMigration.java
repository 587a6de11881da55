/*
 * Upgrades the SDK's Realm schema when the stored version is older. For old versions 400 through
 * 409 a switch falls through every later step, each adding, replacing or removing classes and
 * fields; 410 and 411 skip straight past it. These twelve versions then run a shared block that
 * drops flat subscription fields from BelsatroPurchaseData and creates the contest ordering
 * classes. Version 420 skips both parts, and all thirteen versions finish with a rewrite that
 * replaces old ad fields with links to a new AdData class. Any other version is only logged.
 */
package com.belsatro.sdk.db.realm;

import logging.Logger2;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

class BelsatroSdkRealmMigration implements RealmMigration {


    private static final String TAG = "BelsatroSdkRealmMigration";

    public BelsatroSdkRealmMigration() {}

    /**
     * Steps find classes by name through schema.get, so each step relies on the classes that
     * earlier steps created or kept.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();

        // Narrowed to int for the switch. Example: oldVersion 405 runs cases 405 to 409, stops at
        // the break in 409, then runs the shared block and the ad rewrite.
        int version = (int) oldVersion;
        // Version 420 bypasses the switch and the shared block and goes straight to the ad rewrite
        // below.
        if (version != 420) {
            // Each case falls through to apply every later migration step
            switch (version) {
                // Links each contest to a BelsatroVideoData object.
                case 400: {
                    schema.get("BelsatroContestData").addRealmObjectField("video", schema.get("BelsatroVideoData"));
                }
                case 401: {
                    // The new city class has uuid as its primary key; the profile's cityLocation
                    // field is swapped for a cityData link to it, and the older country, state and
                    // city classes are removed.
                    RealmObjectSchema cityLocationSchema = schema.create("BelsatroCityLocationData")
                            .addField("uuid", String.class, FieldAttribute.PRIMARY_KEY)
                            .addField("countryName", String.class).addField("stateName", String.class)
                            .addField("cityName", String.class);
                    schema.get("BelsatroMyProfile").removeField("cityLocation")
                            .addRealmObjectField("cityData", cityLocationSchema);
                    schema.remove("BelsatroCountryData");
                    schema.remove("BelsatroStateData");
                    schema.remove("BelsatroCityData");
                }
                case 402: {
                    RealmObjectSchema contestConfigSchema = schema.get("BelsatroContestConfig");
                    // boolean.class rather than Boolean.class adds these flags as required,
                    // non-nullable fields.
                    Class<Boolean> booleanType = boolean.class;
                    contestConfigSchema.addField("isGridHidden", booleanType);
                    schema.get("BelsatroRatingConfig").addField("isSubmitButton", booleanType)
                            .addField("isAllRatingsRequired", booleanType);
                    schema.get("BelsatroMyVotes").addField("isVoted", booleanType);
                    schema.get("BelsatroContestData").removeField("phase");
                }
                case 403: {
                    // ConvoActorData gains an id and is then reused as the element type of the
                    // channel's actors list and of the three actor links in ConvoSettingsData.
                    RealmObjectSchema actorSchema = schema.get("ConvoActorData").addField("id", String.class);
                    RealmObjectSchema channelSchema = schema.get("ConvoChannelData").removeField("userActor")
                            .addRealmListField("actors", actorSchema).addField("convoKey", String.class)
                            .addField("isHumanAssistanceRequested", boolean.class);
                    Class<Integer> intType = int.class;
                    channelSchema.addField("messageCount", intType).addField("internalUpdateTime", Date.class);
                    // Messages drop their actor link and store the actor's id and type as plain
                    // strings instead.
                    RealmObjectSchema messageSchema = schema.get("ConvoMessageData").removeField("actor")
                            .addField("actorID", String.class).addField("actorType", String.class);
                    RealmObjectSchema settingsSchema = schema.create("ConvoSettingsData")
                            .addRealmObjectField("adminActor", actorSchema).addRealmObjectField("aiActor", actorSchema)
                            .addRealmObjectField("userActor", actorSchema).addField("privacyLevel", String.class)
                            .addField("channelLimit", intType).addField("messageLimit", intType)
                            .addField("characterLimit", intType);
                    // ConvoData's config link is dropped before ConvoConfigData is removed, and
                    // the new settings object takes its place along with an opening message link.
                    schema.get("ConvoData").removeField("config").addRealmObjectField("settings", settingsSchema)
                            .addRealmObjectField("belsatroOpeningMessage", messageSchema)
                            .addField("internalUpdateTime", Date.class);
                    schema.remove("ConvoConfigData");
                }
                case 404: {
                    // The navigation block gains highlight colours and is linked from the new
                    // TeltaLioData, which BelsatroFeedData then references.
                    RealmObjectSchema navigationBlockSchema = schema.get("BelsatroNavigationBlockData")
                            .addField("startHighlightColor", String.class)
                            .addField("endHighlightColor", String.class);
                    RealmObjectSchema teltaLioSchema = schema.create("TeltaLioData")
                            .addField("isSticky", boolean.class).addField("offset", int.class)
                            .addField("location", String.class)
                            .addRealmObjectField("navigationBlock", navigationBlockSchema);
                    schema.get("BelsatroFeedData").addRealmObjectField("teltaLio", teltaLioSchema);
                }
                case 405: {
                    // Adds a gradient class referenced from BelsatroStyle as bgGradient, plus
                    // alpha and a parentStyle name.
                    RealmObjectSchema gradientSchema = schema.create("BelsatroGradient").addField("type", String.class)
                            .addField("startColor", String.class).addField("centerColor", String.class)
                            .addField("endColor", String.class).addField("angle", int.class);
                    schema.get("BelsatroStyle").addRealmObjectField("bgGradient", gradientSchema)
                            .addField("alpha", double.class).addField("parentStyle", String.class);
                }
                // Cases 406 and 407 each add only text styling fields to BelsatroStyle.
                case 406: {
                    schema.get("BelsatroStyle").addField("maxLines", int.class);
                }
                case 407: {
                    schema.get("BelsatroStyle").addField("textLineHeight", int.class)
                            .addField("textLetterSpacing", float.class);
                }
                case 408: {
                    // PurchaseSubscriptionData replaces BelsatroSubscriptionData; the old class is
                    // removed only after the subscriptionData field is dropped.
                    RealmObjectSchema subscriptionSchema = schema.create("PurchaseSubscriptionData");
                    Class<Boolean> booleanType = boolean.class;
                    RealmObjectSchema subDataSchema = subscriptionSchema.addField("isAutoRenew", booleanType)
                            .addField("graceEnd", Date.class)
                            .addField("expiration", Date.class).addField("access", booleanType);
                    schema.get("BelsatroPurchaseData").removeField("subscriptionData")
                            .addRealmObjectField("subData", subDataSchema);
                    schema.remove("BelsatroSubscriptionData");
                }
                case 409: {
                    // Boolean.class makes the new isFollowing field nullable; the break ends the
                    // fall-through so the shared block runs next.
                    schema.get("TopicData").removeField("following").addField("isFollowing", Boolean.class);
                    break;
                }
                // No step of their own: these versions go straight to the shared block.
                case 410:
                case 411:
                    break;
                // Any other old version, such as one below 400 or from 412 to 419, returns here
                // before the shared block and the ad rewrite, so its schema is left unchanged.
                default:
                    Logger2.d(TAG, "RealmMigration from[%d] to[%d]", oldVersion, newVersion);
                    return;
            }
            RealmObjectSchema purchaseSchema = schema.get("BelsatroPurchaseData");
            // Each removal is guarded by hasField, so the shared block also works on schemas where
            // these fields are absent.
            if (purchaseSchema.hasField("subAccess")) {
                purchaseSchema.removeField("subAccess");
            }
            if (purchaseSchema.hasField("subExpiration")) {
                purchaseSchema.removeField("subExpiration");
            }
            if (purchaseSchema.hasField("subGraceEnd")) {
                purchaseSchema.removeField("subGraceEnd");
            }
            if (purchaseSchema.hasField("isSubAutoRenew")) {
                purchaseSchema.removeField("isSubAutoRenew");
            }
            RealmObjectSchema styleSchema = schema.get("BelsatroStyle");
            RealmObjectSchema imageSchema = schema.get("BelsatroImageData");
            // The position class links to the existing style and image classes; add* calls return
            // the same schema object, so positionDataSchema and positionSchema name one class.
            RealmObjectSchema positionSchema = schema.create("BelsatroContestOrderingPositionData")
                    .addField("id", String.class);
            Class<Integer> intType = int.class;
            RealmObjectSchema positionDataSchema = positionSchema.addField("index", intType).addField("votes", intType)
                    .addField("title", String.class).addRealmObjectField("style", styleSchema)
                    .addRealmObjectField("icon", imageSchema);
            RealmObjectSchema orderingSchema = schema.create("BelsatroContestOrderingData");
            Class<Boolean> booleanType = boolean.class;
            // The ordering class holds a list of positions and is linked from
            // BelsatroContestConfig as ordering, alongside the new shareTopX count.
            RealmObjectSchema orderingDataSchema = orderingSchema.addField("isAllOrderingsRequired", booleanType)
                    .addField("isSubmitButton", booleanType)
                    .addField("skin", String.class).addRealmObjectField("positionStyle", styleSchema)
                    .addRealmObjectField("positionIcon", imageSchema)
                    .addRealmListField("positions", positionDataSchema);
            schema.get("BelsatroContestConfig").addRealmObjectField("ordering", orderingDataSchema)
                    .addField("shareTopX", intType);
            // VoteCountData gains a position index and participants a description.
            schema.get("VoteCountData").addField("position", intType);
            schema.get("BelsatroParticipantData").addField("description", String.class);
        }
        // AdMobData holds an id and a format and is linked from AdData as adMobAndroid.
        RealmObjectSchema adMobSchema = schema.create("AdMobData").addField("id", String.class)
                .addField("format", String.class);
        RealmObjectSchema adSchema = schema.create("AdData").addField("title", String.class)
                .addField("type", String.class).addField("placement", String.class);
        Class<Integer> intType = int.class;
        // AdData carries scheduling fields, a list of Integer positions and links to the
        // navigation, image, article, video, style and custom data classes fetched by name, so
        // those classes must already exist.
        RealmObjectSchema adDataSchema = adSchema.addField("frequency", intType)
                .addRealmListField("positions", Integer.class)
                .addField("showPerUser", intType).addField("start", Date.class).addField("end", Date.class)
                .addField("internalUpdateTime", Date.class)
                .addRealmObjectField("navigation", schema.get("BelsatroNavigationData"))
                .addRealmObjectField("image", schema.get("BelsatroImageData"))
                .addRealmObjectField("article", schema.get("BelsatroArticleData"))
                .addRealmObjectField("video", schema.get("BelsatroVideoData"))
                .addRealmObjectField("style", schema.get("BelsatroStyle"))
                .addRealmObjectField("adMobAndroid", adMobSchema)
                .addRealmObjectField("customData", schema.get("BelsatroCustomData"));
        // Each old ad field is removed before its replacement is added, and BelsatroAdData is
        // dropped only after every reference to it is gone.
        schema.get("BelsatroFeedData").removeField("ad").addRealmObjectField("adData", adDataSchema);
        // The four video ad slots, and the three screen ad slots below, are each swapped for a
        // link to AdData under the same name with a Data suffix.
        schema.get("BelsatroVideoData").removeField("adPreroll").removeField("adMidroll").removeField("adPostroll")
                .removeField("adPause").addRealmObjectField("adPrerollData", adDataSchema)
                .addRealmObjectField("adMidrollData", adDataSchema).addRealmObjectField("adPostrollData", adDataSchema)
                .addRealmObjectField("adPauseData", adDataSchema);
        schema.get("BelsatroScreenData").removeField("adBottom").removeField("adOver").removeField("adTop")
                .addRealmObjectField("adBottomData", adDataSchema).addRealmObjectField("adOverData", adDataSchema)
                .addRealmObjectField("adTopData", adDataSchema);
        schema.get("BelsatroEarnFreeVote").removeField("ad").addRealmObjectField("adData", adDataSchema);
        schema.get("ArticleFieldData").removeField("ad").addRealmObjectField("adData", adDataSchema);
        schema.get("BelsatroFreePurchase").removeField("afterAd").addRealmObjectField("afterAdData", adDataSchema);
        schema.remove("BelsatroAdData");
        // Logged with the same message as the default branch, so the log alone does not show
        // whether the schema changed.
        Logger2.d(TAG, "RealmMigration from[%d] to[%d]", oldVersion, newVersion);
    }
}
