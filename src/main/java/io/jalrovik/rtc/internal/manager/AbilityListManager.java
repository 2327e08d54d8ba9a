/*
 * Builds a table of capability flags. Local bit masks, one int per category, are ANDed with a list
 * received from the other side, and each combined mask is split into per-bit entries that
 * hasAbility looks up. The constructor builds the local masks from AbilityKey, then parses either
 * a cached list or the local masks alone. parseAbilityList stores the raw received list in
 * SdkConfigManager, so a later instance starts from it.
 */
package io.jalrovik.rtc.internal.manager;

import io.jalrovik.rtc.internal.model.AbilityEntity;
import io.jalrovik.rtc.internal.model.define.AbilityKey;

import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class AbilityListManager {
    public final String tag = "AbilityListManager";
    public final Logger logger = Logger.getLogger(tag);
    public final Vector<Integer> localAbilities;
    public final Vector<String> binaryAbilities;
    /**
     * Holds the raw received list, not the combined masks, and is also what gets cached.
     */
    public Vector<Integer> parsedAbilities;
    public final Vector<AbilityEntity> abilityEntities;
    public int currentCategory;

    public AbilityListManager() {
        localAbilities = new Vector<>();
        binaryAbilities = new Vector<>();
        abilityEntities = new Vector<>();

        initLocalAbility();
    }

    public synchronized void parseAbilityList(List<Integer> originAbilities){
        logger.info("parseAbilityList: " + originAbilities);
        // A null list changes nothing, but an empty list still clears the entries and the cached
        // list.
        if(originAbilities == null){
            return;
        }

        reset();

        if(originAbilities.isEmpty()){
            return;
        }

        if(parsedAbilities == null){
            parsedAbilities = new Vector<>();
        }
        parsedAbilities.clear();
        parsedAbilities.addAll(originAbilities);
        // combine the local and remote ability masks over the shorter list
        if (localAbilities.size() <= originAbilities.size() && localAbilities.size() != originAbilities.size()) {
            for(int i = 0; i< localAbilities.size(); i++) {
                int andValue = localAbilities.get(i) & originAbilities.get(i);
                binaryAbilities.add(Integer.toBinaryString(andValue));
            }
        }else {
            for(int i = 0; i< originAbilities.size(); i++) {
                int andValue = originAbilities.get(i) & localAbilities.get(i);
                binaryAbilities.add(Integer.toBinaryString(andValue));
            }
        }

        if(binaryAbilities == null || binaryAbilities.size() == 0){
            return;
        }

        for(int i = 0; i< binaryAbilities.size(); i++){
            // The binary string is reversed so that index i is bit i. For example, 6 gives "110",
            // which reverses to "011": bit 0 is false and bits 1 and 2 are true.
            parseBinaryAbility(new StringBuffer(binaryAbilities.get(i)).reverse().toString(), i);
        }

        SdkConfigManager.getInstance().setAbilityList(parsedAbilities);
    }

    /**
     * Returns the live vector rather than a copy, so callers share it with this class.
     */
    public synchronized List<Integer> getLocalAbilities() {
        return localAbilities;
    }

    public synchronized List<Integer> getParsedAbilities() {
        return parsedAbilities;
    }

    public final synchronized void initLocalAbility(){
        for(AbilityKey ability: AbilityKey.values()){
            // Keys are expected to be grouped by category in order from 0. A new category is
            // inserted at the index equal to its number, and keys in the same category are ORed
            // into that mask.
            if(localAbilities.size() > 0){
                if(currentCategory != ability.getCategory()){
                    localAbilities.add(ability.getCategory(), ability.getAbility());
                    currentCategory = ability.getCategory();
                }else{
                    localAbilities.set(ability.getCategory(),
                            localAbilities.get(ability.getCategory()) | ability.getAbility());
                }
            }else{
                localAbilities.add(ability.getCategory(), ability.getAbility());
            }
        }

        List<Integer> cacheAbilities = SdkConfigManager.getInstance().getAbilityList();
        // With a cached list, parseAbilityList rebuilds the entries; otherwise the entries come
        // from the local masks alone.
        if(cacheAbilities != null && !cacheAbilities.isEmpty()){
            parseAbilityList(cacheAbilities);
        }else{
            for(int i = 0; i< localAbilities.size(); i++){
                parseBinaryAbility(new StringBuffer(Integer.toBinaryString(localAbilities.get(i))).reverse().toString(), i);
            }
        }

        logger.info("AbilityManager initLocalAbility");
    }

    public synchronized void clear() {
        // Also empties the local masks, which only initLocalAbility fills.
        localAbilities.clear();
        binaryAbilities.clear();
        if(parsedAbilities != null){
            parsedAbilities.clear();
        }
        abilityEntities.clear();
    }

    public final synchronized void parseBinaryAbility(String abilityString, int category){
        for(int i = 0; i< abilityString.length(); i++){
            AbilityEntity entity = new AbilityEntity();
            entity.setAbilityKey(i);
            entity.setCategory(category);
            entity.setAbilityValue(abilityString.charAt(i) == '1');
            addEntity(entity);
        }
    }

    public final synchronized  void addEntity(AbilityEntity entity) {
        abilityEntities.add(entity);
    }

    public synchronized boolean hasAbility(Integer ability, int category) {
        // Returns the first entry that matches; a key or category with no entry counts as absent.
        for(AbilityEntity entity: abilityEntities){
           if(ability.intValue() == entity.getAbilityKey() && category == entity.getCategory()){
               return entity.isAbilityValue();
           }
        }

        return false;
    }

    public final synchronized void reset() {
        binaryAbilities.clear();
        abilityEntities.clear();
        // Clears the cached list as well, so only a parse that completes caches a list again.
        SdkConfigManager.getInstance().setAbilityList((List<Integer>) null);
    }
}
