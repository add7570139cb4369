package com.welvinia.infinitepotions.item;

import com.welvinia.infinitepotions.crypto.names.NbtCompound;
import com.welvinia.infinitepotions.nbt.NbtHelper;
import com.welvinia.infinitepotions.nbt.NbtItems;
import com.welvinia.infinitepotions.lib.util.entity.EntityNames;
import com.welvinia.infinitepotions.reflection.NmsReflection;
import com.welvinia.infinitepotions.lib.util.material.Materials;
import com.welvinia.infinitepotions.lib.util.sound.Sounds;
import com.welvinia.infinitepotions.core.Plugin;
import com.welvinia.infinitepotions.version.VersionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.material.SpawnEgg;

public class ItemUtils {
	private static Sound breakSound;
	private static Random rng;
	
	private static Class craftItemStack;
	private static Method asNMSCopyMethod;
	private static Class nmsItemStackClass;
	private static Class nbtTagCompound;
	private static Constructor nbtTagConstructor;
	private static Method nbtTagSave;
	private static Method getItemMethod;
	private static Method nmsGetTagMethod;
	private static Class stringJSONClass;
	private static Method stringItemStackMethod;
	private static Method stringChatMethod;
	private static Class nbtTagClass;
	private static Class nmsItemClass;
	private static Constructor itemNbtCompConstructor;
	
	private static boolean initialized;
	
	
	private static void initReflection(){
		if(initialized) return;
		try{
			craftItemStack = NmsReflection.getOBCClass(decryptString(-8452, -9043));
			asNMSCopyMethod = NmsReflection.getMethod(craftItemStack, decryptString(-8475, 19051), ItemStack.class);
			nmsItemStackClass = NmsReflection.getNMSClass(decryptString(-8476, 23506));
			nbtTagCompound = NmsReflection.getNMSClass(decryptString(-8501, -23911));

			try{
				itemNbtCompConstructor = nbtTagCompound.getConstructor(nmsItemStackClass);
			}catch(Throwable t){
				Class fallbackClass = NmsReflection.getNMSClass(decryptString(-8546, -2495));
				itemNbtCompConstructor = nbtTagCompound.getConstructor(fallbackClass);
			}
			nbtTagSave = NmsReflection.getMethod(nbtTagCompound, decryptString(-8474, -12949), NmsReflection.getNMSClass(decryptString(-8470, -250)));

			nmsGetTagMethod = NmsReflection.getMethod(nbtTagCompound, decryptString(-8502, -14077));
			getItemMethod = NmsReflection.getMethod(nbtTagCompound, decryptString(-8549, 21253));
			stringJSONClass = NmsReflection.getNMSClass(decryptString(-8490, 2188));
			stringItemStackMethod = NmsReflection.getMethod(stringJSONClass, decryptString(-8503, 17082), nmsItemStackClass);
			stringChatMethod = NmsReflection.getMethod(stringJSONClass, decryptString(-8509, -15034));
			nmsItemClass = NmsReflection.getNMSClass(decryptString(-8500, -12387));
			nbtTagClass = NmsReflection.getNMSClass(decryptString(-8469, 1662));
			nbtTagConstructor = nbtTagClass.getConstructor(new Class[0]);
			initialized = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static String getNBTString(ItemStack is){
		String res = "";
		initReflection();
		try{
			Object nmsItem = asNMSCopyMethod.invoke(null, is);
			Object tmp = nbtTagConstructor.newInstance();
			tmp = nbtTagSave.invoke(nmsItem, tmp);
			res = tmp.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	
	public static String getFriendlyName(ItemStack is){
		return getFriendlyName(is, false);
	}
	public static String getFriendlyName(ItemStack is, boolean notTranslated){
		initReflection();
		String res = is.getType().name();
		try{
			Object nmsItem = asNMSCopyMethod.invoke(null, is);
			
			if(notTranslated){
				Object item = getItemMethod.invoke(nmsItem);
				if(nmsItemClass.isInstance(item)){
					Object obj = stringItemStackMethod.invoke(null, item);
					res = (String) stringChatMethod.invoke(obj);
				}
				return res;
			}
			
			Object tmp =nmsGetTagMethod.invoke(nmsItem);
			if(tmp instanceof String){
				res = (String)tmp;
			}else{
				tmp = NmsReflection.makePerform(tmp, decryptString(-8506, -13014));
				res = (String) tmp;
			}
		}catch(Throwable t){
		}

		return res;
	}
	
	public static ItemStack getItemStack(Material m, int n, short d, byte b){
		try{
			return new ItemStack(m,n,d, b);
		}catch(Throwable t){
			return getItemStack(m,n,d);
		}
	}

	private static String suffixes[];

	private static String getSuffix(Material m) {
		String name = m.name();
		for (String suffix : suffixes) {
			if (name.endsWith(suffix)) {
				return suffix;
			}
		}
		return null;
	}

	public static ItemStack getItemStack(final Material m, final int n, final short d) {
		
		ItemStack stack;

		try {
			stack = new ItemStack(m, n, d);
		} catch (final Throwable t) {
			stack = new ItemStack(m, n);
			
			final ItemMeta itemMeta = stack.getItemMeta();

			if (itemMeta instanceof Damageable) {
				((Damageable) itemMeta).setDamage(d);
				stack.setItemMeta(itemMeta);
			}
		}

		// colored variants are looked up by the color of the damage value plus the suffix
		final String suffix = getSuffix(m);
		if (suffix != null) {
			final String color = Materials.Colors.getColor(d).name();
			final String type = color + suffix;
			final Material newM = Materials.getMaterial(type);
			stack = new ItemStack(newM, n);
		}
		return stack;
	}
	
	public static String getFriendlyName(final String name) {
		final Material material = Materials.getMaterial(name.split("")[0].toUpperCase());
		int color = 0;
		
		try {
			if (name.split("").length > 1) {
				color = Integer.parseInt(name.split("")[1]);
			}
		} catch (Exception e) {}
		
		return getFriendlyName(getItemStack(material, 1, (short) 0, (byte) color));
	}
	
	public static ItemStack getItemStack(Material m, int n, String title, String lore){
		ItemStack is = getItemStack(m, 1, (short) n);
		addTitle(is, title);
		addLore(is, lore);
		return is;
	}
	
	public static ItemStack getItemStack(Material m, String title, String lore){
		return getItemStack(m, 0, title, lore);
	}
	
	public static ItemStack getItemStack(Material m, String title, List<String> lore){
		return getItemStack(m, 0, title, String.join("\n", lore));
	}
	
	public static ItemStack addTitle(ItemStack is, String title){
		if(title == null) return is;
		if(title.isEmpty()) return is;
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(title);
		is.setItemMeta(im);
		return is;
	}

	public static ItemStack addLore(ItemStack is, String lore){
		if(lore == null) return is;
		if(lore.isEmpty()) return is;
		ItemMeta im = is.getItemMeta();
		List<String> newLore = new ArrayList<String>();
		if(im.hasLore()) newLore = im.getLore();
		addLore(newLore, "", lore);
		im.setLore(newLore);
		is.setItemMeta(im);
		return is;
	}



	public static void addLore(final List<String> lores, final String color, String str) {
		for (final String s : str.split("\n")) {
			if (s == null) continue;
			if (s.isEmpty()) continue;
			lores.add(color + s);
		}
	}
	
	public static void addLore(final List<String> lores, String str) {
		addLore(lores, "", str);
	}

	
	public static ItemStack replaceLore(ItemStack is, String key, String lore){
		ItemMeta im = is.getItemMeta();
		Pattern p = Pattern.compile(key);
		if(im == null) return is;
		if(!im.hasLore()) return is;
		List<String> newLore = im.getLore();
		for(int i = 0; i < newLore.size(); i++){
			Matcher m = p.matcher(newLore.get(i));
			if(m.find()){
				newLore.set(i, lore);
				im.setLore(newLore);
				is.setItemMeta(im);
				return is;
			}
		}
		return is;
	}
	
	
	public static boolean isDurableTool(ItemStack is){
		if(is == null) return false;
		String name = is.getType().name().toLowerCase();
		return name.endsWith(decryptString(-8507, 970)) || name.endsWith(decryptString(-8482, -10248))
				|| name.endsWith(decryptString(-8479, 5436)) || name.endsWith(decryptString(-8457, -3661))
				|| name.endsWith(decryptString(-8505, 27627)) || name.endsWith(decryptString(-8478, -16290));
	}
	
	private static int rollChance(int times){
		double baseChance = 1.0 / (times + 1.0);
		return baseChance > rng.nextDouble() ? 1 : 0;
	}

	public static int calcDamageValue(ItemStack is) {
		int weight = is.containsEnchantment(Enchantment.DURABILITY) ? rollChance(is.getEnchantmentLevel(Enchantment.DURABILITY)) : 1;
		try {
			if(is.hasItemMeta()){
				if(is.getItemMeta().isUnbreakable()){
					weight = 0;
				}
			}
		} catch (Throwable t) {
			// meta without unbreakable support: fall back to the NBT flag
			if(NbtHelper.getBoolean(is, decryptString(-8472, 10369))) weight = 0;
		}
		return weight;
	}
	
	public static void addDamage(Player p, ItemStack is, double dmg){
		is.setDurability((short)(is.getDurability() + dmg));
		if(isDurableTool(is)){
			if(is.getDurability() >= is.getType().getMaxDurability()){
				p.getInventory().remove(is);
				is.setType(Material.AIR);
				p.playSound(p.getLocation(), breakSound, 1f, 1f);
			}
		}
	}
	
	
	
	private static Material spawnerMaterial;
	private static void initSpawnerMaterial(){
		if(spawnerMaterial != null) return;
		spawnerMaterial = Materials.getMaterial(decryptString(-8467, 20256));
		if(spawnerMaterial != null) return;
		spawnerMaterial = Materials.getMaterial(decryptString(-8545, -6698));
	}

	public static ItemStack getCreatureSpawner(EntityType type, String name, List<String> lore){
		initSpawnerMaterial();
		String s = EntityNames.getFriendlyName(type);
		ItemStack is = getItemStack(spawnerMaterial, name, lore);
		if(VersionUtils.leqVersion(1, 7)){	
			NbtCompound itemData = NbtItems.readItemStack(is);
			NbtCompound spawnerData = itemData.getCompound(decryptString(-8508, 15976)); 
			if(spawnerData == null) spawnerData = new NbtCompound();
			NbtCompound BlockEntityTag = spawnerData.getCompound(decryptString(-8511, -30661));
			if(BlockEntityTag == null) BlockEntityTag = new NbtCompound();
			if(!BlockEntityTag.containsKey(decryptString(-8494, 16279))) BlockEntityTag.setCompound(decryptString(-8453, 3479), new NbtCompound());
			BlockEntityTag.setString(decryptString(-8484, 14152), decryptString(-8550, -31737));
			s = s.startsWith(decryptString(-8512, -7835)) ? s.split("")[1] : s;
			BlockEntityTag.setString(decryptString(-8461, -21450), s);
			spawnerData.setCompound(decryptString(-8449, 8734), BlockEntityTag);
			itemData.setCompound(decryptString(-8462, -3770), spawnerData);
			is = NbtItems.writeItemStack(is, itemData);
		}else{
			ItemMeta im = is.getItemMeta();
			CreatureSpawner bs = (CreatureSpawner) ((BlockStateMeta) im).getBlockState();
			bs.setSpawnedType(type);
			((BlockStateMeta)im).setBlockState(bs);
			is.setItemMeta(im);
		}
		return is;
	}
	
	public static ItemStack setSpawnerType(ItemStack is, EntityType type){
		initSpawnerMaterial();
		String s = EntityNames.getFriendlyName(type);
		
		if(VersionUtils.leqVersion(1, 7)){
			NbtCompound itemData = NbtItems.readItemStack(is);
			NbtCompound spawnerData = itemData.getCompound(decryptString(-8462, -3770)); 
			if(spawnerData == null) spawnerData = new NbtCompound();
			NbtCompound BlockEntityTag = spawnerData.getCompound(decryptString(-8449, 8734));
			if(BlockEntityTag == null) BlockEntityTag = new NbtCompound();
			if(!BlockEntityTag.containsKey(decryptString(-8453, 3479))) BlockEntityTag.setCompound(decryptString(-8453, 3479), new NbtCompound());
			BlockEntityTag.setString(decryptString(-8459, 4022), decryptString(-8463, -11083));
			s = s.startsWith(decryptString(-8486, 18389)) ? s.split("")[1] : s;
			BlockEntityTag.setString(decryptString(-8504, 15667), s);
			spawnerData.setCompound(decryptString(-8449, 8734), BlockEntityTag);
			itemData.setCompound(decryptString(-8462, -3770), spawnerData);
			is = NbtItems.writeItemStack(is, itemData);
		}else{
			ItemMeta im = is.getItemMeta();
			CreatureSpawner bs = (CreatureSpawner) ((BlockStateMeta) im).getBlockState();
			bs.setSpawnedType(type);
			((BlockStateMeta)im).setBlockState(bs);
			is.setItemMeta(im);
		}
		
		return is;
	}
	

	private static String toEntityTypeName(String string) {
		String key = string.toUpperCase();
		if (key.contains("")) key = key.split("")[1];
		if (key.equals(decryptString(-8547, 13801)) || key.equals(decryptString(-8492, 2420)))
			return decryptString(-8498, -15473);
		if (key.equals(decryptString(-8499, -28337)))
			return decryptString(-8456, 13196);
		if (key.equals(decryptString(-8481, 6837)))
			return decryptString(-8458, 6451);
		if (key.equals(decryptString(-8510, -16851)))
			return decryptString(-8483, 32196);
		if (key.equals(decryptString(-8485, -21783)) || key.equals(decryptString(-8454, 21432)))
			return decryptString(-8466, 10778);
		if (key.equals(decryptString(-8497, 26596)))
			return decryptString(-8495, -26710);
		if (key.equals(decryptString(-8488, -25233)) || key.equals(decryptString(-8489, 21641)))
			return decryptString(-8487, -29997);
		if (key.equals(decryptString(-8460, -2295)))
			return decryptString(-8548, -657);
		return key;
	}

	public static EntityType getEntityType(ItemStack is){
		String entityName = is.getType().name();
		
		/* Check for Spawn Eggs! */
		if(Materials.isSpawnerEgg(is.getType())){
			if (VersionUtils.geqVersion(1, 13)) {
				if (!Materials.contains(is.getType(), decryptString(-8493, 10290))) return null;
				entityName = toEntityTypeName(entityName.replace(decryptString(-8477, 20882), ""));
				try {
					return EntityType.valueOf(entityName);
				} catch (Throwable t) {
					Plugin.LOGGER.severe(decryptString(-8465, 13895) + entityName);
					t.printStackTrace();
					return null;
				}
			}
			if (VersionUtils.geqVersion(1, 9)) {
				if (!NbtHelper.hasKey(is, decryptString(-8468, 8488))) return null;
				entityName = NbtHelper.getString(is, decryptString(-8468, 8488), decryptString(-8459, 4022));

				/*
				 * What? A spawn egg without a type?
				 */
				if (entityName == null) return null;

				try {
					return EntityType.fromName(toEntityTypeName(entityName));
				} catch (final Exception ge) {
					ge.printStackTrace();
					return null;
				}
			} else {
				// Legacy
				MaterialData md = is.getData();
				if (!(md instanceof SpawnEgg)) return null;
				return ((SpawnEgg) md).getSpawnedType();
			}
		} else {
			/* Check for spawners! */
			if (Materials.isSpawner(is.getType())) {
				if (VersionUtils.leqVersion(1, 7)) {
					NbtCompound itemData = NbtItems.readItemStack(is);
					NbtCompound spawnerData = itemData.getCompound(decryptString(-8462, -3770)); 
					if(spawnerData == null) return null;
					NbtCompound BlockEntityTag = spawnerData.getCompound(decryptString(-8449, 8734));
					if(BlockEntityTag == null) return null;
					entityName = BlockEntityTag.getString(decryptString(-8504, 15667));
					return EntityType.fromName(entityName);
				}
				CreatureSpawner bs = (CreatureSpawner) ((BlockStateMeta) is.getItemMeta()).getBlockState();
				return bs.getSpawnedType();
			}
		}
		return null;
	}
	
	private static ItemStack applySpawnEggType(ItemStack stack, EntityType type) {
		if (VersionUtils.geqVersion(1, 9)) {
			stack = NbtHelper.setString(stack, decryptString(-8480, 28897), decryptString(-8459, 4022), 
					type != null ? type.getName() :  decryptString(-8464, 3618));
		} else {
			final MaterialData md = stack.getData();
			if (md instanceof SpawnEgg) {
				((SpawnEgg) md).setSpawnedType(type);
				stack.setData(md);
			}
		}
		return stack;
	}
	
	public static ItemStack getSpawnEgg(EntityType type) {
		return applySpawnEggType(new ItemStack(Materials.getMaterial((type != null ? type.name().toUpperCase() 
				: decryptString(-8552, 7123)) + decryptString(-8450, 16994), decryptString(-8455, 22989))), type);
	}








	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;
	public static int state;

	private static String decryptString(final int k1, final int k2) {
		int slot = (k1 ^ 0xFFFFDEDC) & 0xffff;
		if (ItemUtils.encryptedStrings[slot] == null || ItemUtils.encryptedStrings[slot].isEmpty()) return "";
		if (ItemUtils.decryptedStrings[slot] == null) {
			char[] e = ItemUtils.encryptedStrings[slot].toCharArray();
			int seed;
			switch (e[0] & 0xff) {
			case 0:
				seed = 115;
				break;
			case 1:
				seed = 235;
				break;
			case 2:
				seed = 207;
				break;
			case 3:
				seed = 180;
				break;
			case 4:
				seed = 175;
				break;
			case 5:
				seed = 150;
				break;
			case 6:
				seed = 121;
				break;
			case 7:
				seed = 244;
				break;
			case 8:
				seed = 127;
				break;
			case 9:
				seed = 63;
				break;
			case 10:
				seed = 109;
				break;
			case 11:
				seed = 78;
				break;
			case 12:
				seed = 101;
				break;
			case 13:
				seed = 112;
				break;
			case 14:
				seed = 160;
				break;
			case 15:
				seed = 226;
				break;
			case 16:
				seed = 21;
				break;
			case 17:
				seed = 223;
				break;
			case 18:
				seed = 2;
				break;
			case 19:
				seed = 59;
				break;
			case 20:
				seed = 221;
				break;
			case 21:
				seed = 87;
				break;
			case 22:
				seed = 237;
				break;
			case 23:
				seed = 26;
				break;
			case 24:
				seed = 242;
				break;
			case 25:
				seed = 20;
				break;
			case 26:
				seed = 133;
				break;
			case 27:
				seed = 145;
				break;
			case 28:
				seed = 72;
				break;
			case 29:
				seed = 104;
				break;
			case 30:
				seed = 140;
				break;
			case 31:
				seed = 215;
				break;
			case 32:
				seed = 153;
				break;
			case 33:
				seed = 174;
				break;
			case 34:
				seed = 159;
				break;
			case 35:
				seed = 16;
				break;
			case 36:
				seed = 36;
				break;
			case 37:
				seed = 156;
				break;
			case 38:
				seed = 191;
				break;
			case 39:
				seed = 6;
				break;
			case 40:
				seed = 38;
				break;
			case 41:
				seed = 176;
				break;
			case 42:
				seed = 97;
				break;
			case 43:
				seed = 111;
				break;
			case 44:
				seed = 245;
				break;
			case 45:
				seed = 123;
				break;
			case 46:
				seed = 117;
				break;
			case 47:
				seed = 83;
				break;
			case 48:
				seed = 79;
				break;
			case 49:
				seed = 219;
				break;
			case 50:
				seed = 241;
				break;
			case 51:
				seed = 233;
				break;
			case 52:
				seed = 95;
				break;
			case 53:
				seed = 98;
				break;
			case 54:
				seed = 177;
				break;
			case 55:
				seed = 189;
				break;
			case 56:
				seed = 43;
				break;
			case 57:
				seed = 30;
				break;
			case 58:
				seed = 42;
				break;
			case 59:
				seed = 15;
				break;
			case 60:
				seed = 213;
				break;
			case 61:
				seed = 142;
				break;
			case 62:
				seed = 22;
				break;
			case 63:
				seed = 100;
				break;
			case 64:
				seed = 201;
				break;
			case 65:
				seed = 130;
				break;
			case 66:
				seed = 243;
				break;
			case 67:
				seed = 85;
				break;
			case 68:
				seed = 33;
				break;
			case 69:
				seed = 211;
				break;
			case 70:
				seed = 196;
				break;
			case 71:
				seed = 58;
				break;
			case 72:
				seed = 212;
				break;
			case 73:
				seed = 122;
				break;
			case 74:
				seed = 198;
				break;
			case 75:
				seed = 194;
				break;
			case 76:
				seed = 184;
				break;
			case 77:
				seed = 181;
				break;
			case 78:
				seed = 146;
				break;
			case 79:
				seed = 209;
				break;
			case 80:
				seed = 128;
				break;
			case 81:
				seed = 141;
				break;
			case 82:
				seed = 102;
				break;
			case 83:
				seed = 136;
				break;
			case 84:
				seed = 204;
				break;
			case 85:
				seed = 24;
				break;
			case 86:
				seed = 178;
				break;
			case 87:
				seed = 139;
				break;
			case 88:
				seed = 238;
				break;
			case 89:
				seed = 164;
				break;
			case 90:
				seed = 155;
				break;
			case 91:
				seed = 84;
				break;
			case 92:
				seed = 179;
				break;
			case 93:
				seed = 107;
				break;
			case 94:
				seed = 162;
				break;
			case 95:
				seed = 250;
				break;
			case 96:
				seed = 25;
				break;
			case 97:
				seed = 106;
				break;
			case 98:
				seed = 114;
				break;
			case 99:
				seed = 41;
				break;
			case 100:
				seed = 32;
				break;
			case 101:
				seed = 239;
				break;
			case 102:
				seed = 52;
				break;
			case 103:
				seed = 227;
				break;
			case 104:
				seed = 251;
				break;
			case 105:
				seed = 99;
				break;
			case 106:
				seed = 225;
				break;
			case 107:
				seed = 18;
				break;
			case 108:
				seed = 45;
				break;
			case 109:
				seed = 77;
				break;
			case 110:
				seed = 90;
				break;
			case 111:
				seed = 69;
				break;
			case 112:
				seed = 34;
				break;
			case 113:
				seed = 210;
				break;
			case 114:
				seed = 70;
				break;
			case 115:
				seed = 7;
				break;
			case 116:
				seed = 232;
				break;
			case 117:
				seed = 88;
				break;
			case 118:
				seed = 246;
				break;
			case 119:
				seed = 134;
				break;
			case 120:
				seed = 35;
				break;
			case 121:
				seed = 144;
				break;
			case 122:
				seed = 29;
				break;
			case 123:
				seed = 23;
				break;
			case 124:
				seed = 1;
				break;
			case 125:
				seed = 51;
				break;
			case 126:
				seed = 73;
				break;
			case 127:
				seed = 3;
				break;
			case 128:
				seed = 8;
				break;
			case 129:
				seed = 5;
				break;
			case 130:
				seed = 11;
				break;
			case 131:
				seed = 46;
				break;
			case 132:
				seed = 0;
				break;
			case 133:
				seed = 13;
				break;
			case 134:
				seed = 4;
				break;
			case 135:
				seed = 149;
				break;
			case 136:
				seed = 230;
				break;
			case 137:
				seed = 203;
				break;
			case 138:
				seed = 89;
				break;
			case 139:
				seed = 195;
				break;
			case 140:
				seed = 167;
				break;
			case 141:
				seed = 229;
				break;
			case 142:
				seed = 118;
				break;
			case 143:
				seed = 220;
				break;
			case 144:
				seed = 135;
				break;
			case 145:
				seed = 163;
				break;
			case 146:
				seed = 96;
				break;
			case 147:
				seed = 108;
				break;
			case 148:
				seed = 116;
				break;
			case 149:
				seed = 17;
				break;
			case 150:
				seed = 165;
				break;
			case 151:
				seed = 148;
				break;
			case 152:
				seed = 132;
				break;
			case 153:
				seed = 50;
				break;
			case 154:
				seed = 110;
				break;
			case 155:
				seed = 80;
				break;
			case 156:
				seed = 249;
				break;
			case 157:
				seed = 190;
				break;
			case 158:
				seed = 182;
				break;
			case 159:
				seed = 158;
				break;
			case 160:
				seed = 119;
				break;
			case 161:
				seed = 161;
				break;
			case 162:
				seed = 247;
				break;
			case 163:
				seed = 94;
				break;
			case 164:
				seed = 66;
				break;
			case 165:
				seed = 199;
				break;
			case 166:
				seed = 68;
				break;
			case 167:
				seed = 170;
				break;
			case 168:
				seed = 91;
				break;
			case 169:
				seed = 31;
				break;
			case 170:
				seed = 234;
				break;
			case 171:
				seed = 214;
				break;
			case 172:
				seed = 37;
				break;
			case 173:
				seed = 44;
				break;
			case 174:
				seed = 248;
				break;
			case 175:
				seed = 19;
				break;
			case 176:
				seed = 166;
				break;
			case 177:
				seed = 240;
				break;
			case 178:
				seed = 27;
				break;
			case 179:
				seed = 217;
				break;
			case 180:
				seed = 103;
				break;
			case 181:
				seed = 147;
				break;
			case 182:
				seed = 169;
				break;
			case 183:
				seed = 10;
				break;
			case 184:
				seed = 120;
				break;
			case 185:
				seed = 56;
				break;
			case 186:
				seed = 93;
				break;
			case 187:
				seed = 53;
				break;
			case 188:
				seed = 105;
				break;
			case 189:
				seed = 86;
				break;
			case 190:
				seed = 172;
				break;
			case 191:
				seed = 171;
				break;
			case 192:
				seed = 64;
				break;
			case 193:
				seed = 14;
				break;
			case 194:
				seed = 152;
				break;
			case 195:
				seed = 224;
				break;
			case 196:
				seed = 197;
				break;
			case 197:
				seed = 138;
				break;
			case 198:
				seed = 157;
				break;
			case 199:
				seed = 186;
				break;
			case 200:
				seed = 12;
				break;
			case 201:
				seed = 253;
				break;
			case 202:
				seed = 131;
				break;
			case 203:
				seed = 39;
				break;
			case 204:
				seed = 192;
				break;
			case 205:
				seed = 200;
				break;
			case 206:
				seed = 113;
				break;
			case 207:
				seed = 75;
				break;
			case 208:
				seed = 54;
				break;
			case 209:
				seed = 67;
				break;
			case 210:
				seed = 92;
				break;
			case 211:
				seed = 183;
				break;
			case 212:
				seed = 82;
				break;
			case 213:
				seed = 222;
				break;
			case 214:
				seed = 168;
				break;
			case 215:
				seed = 9;
				break;
			case 216:
				seed = 193;
				break;
			case 217:
				seed = 126;
				break;
			case 218:
				seed = 137;
				break;
			case 219:
				seed = 129;
				break;
			case 220:
				seed = 65;
				break;
			case 221:
				seed = 61;
				break;
			case 222:
				seed = 143;
				break;
			case 223:
				seed = 60;
				break;
			case 224:
				seed = 81;
				break;
			case 225:
				seed = 185;
				break;
			case 226:
				seed = 55;
				break;
			case 227:
				seed = 187;
				break;
			case 228:
				seed = 62;
				break;
			case 229:
				seed = 231;
				break;
			case 230:
				seed = 28;
				break;
			case 231:
				seed = 47;
				break;
			case 232:
				seed = 216;
				break;
			case 233:
				seed = 252;
				break;
			case 234:
				seed = 205;
				break;
			case 235:
				seed = 188;
				break;
			case 236:
				seed = 218;
				break;
			case 237:
				seed = 57;
				break;
			case 238:
				seed = 71;
				break;
			case 239:
				seed = 76;
				break;
			case 240:
				seed = 74;
				break;
			case 241:
				seed = 48;
				break;
			case 242:
				seed = 49;
				break;
			case 243:
				seed = 151;
				break;
			case 244:
				seed = 255;
				break;
			case 245:
				seed = 228;
				break;
			case 246:
				seed = 202;
				break;
			case 247:
				seed = 173;
				break;
			case 248:
				seed = 40;
				break;
			case 249:
				seed = 125;
				break;
			case 250:
				seed = 254;
				break;
			case 251:
				seed = 208;
				break;
			case 252:
				seed = 206;
				break;
			case 253:
				seed = 154;
				break;
			case 254:
				seed = 236;
				break;
			default:
				seed = 124;
				break;
			}
			int q = (k2 & 0xff) - seed;
			if (q < 0) {
				q += 256;
			}
			int w = ((k2 & 0xffff) >>> 8) - seed;
			if (w < 0) {
				w += 256;
			}
			// even and odd positions use separate rolling keys
			for (int p = 0; p < e.length; p++) {
				if (p % 2 == 0) {
					e[p] = (char) (e[p] ^ q);
					q = ((q >>> 3 | q << 5) ^ e[p]) & 0xff;
				} else {
					e[p] = (char) (e[p] ^ w);
					w = ((w >>> 3 | w << 5) ^ e[p]) & 0xff;
				}
			}
			ItemUtils.decryptedStrings[slot] = new String(e).intern();
		}
		return ItemUtils.decryptedStrings[slot];
	}
	static {

		String[] r = new String[72];
		int i = 0;
		String block = "";
		int length = "".length();
		char chunkLength = '\u0002';
		int h = -1;
		boolean secondBlock = false;

		while (length > 0) {
			h++;
			char[] t = block.substring(h, h + chunkLength).toCharArray();
			int w = 0;
			// every chunk is masked with a repeating seven-value key
			do {
				int k1;
				switch (w % 7) {
				case 0:
					k1 = 9;
					break;
				case 1:
					k1 = 56;
					break;
				case 2:
					k1 = 39;
					break;
				case 3:
					k1 = 58;
					break;
				case 4:
					k1 = 69;
					break;
				case 5:
					k1 = 106;
					break;
				default:
					k1 = 123;
					break;
				}
				t[w] = (char) (t[w] ^ k1);
				w++;
			} while (w < t.length);
			r[i++] = new String(t).intern();
			if ((h += chunkLength) < length) {
				chunkLength = block.charAt(h);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// the second block starts with a chunk of ten characters
			block = "";
			length = "".length();
			chunkLength = '\n';
			h = -1;
			secondBlock = true;
		}
		encryptedStrings = r;
		decryptedStrings = new String[72];
		ItemUtils.breakSound = Sounds.getSound(decryptString(-8451, 18450));
		ItemUtils.rng = new Random();
		ItemUtils.craftItemStack = null;
		ItemUtils.asNMSCopyMethod = null;
		ItemUtils.nmsItemStackClass = null;
		ItemUtils.nbtTagCompound = null;
		ItemUtils.nbtTagConstructor = null;
		ItemUtils.nbtTagSave = null;
		ItemUtils.getItemMethod = null;
		ItemUtils.nmsGetTagMethod = null;
		ItemUtils.stringJSONClass = null;
		ItemUtils.stringItemStackMethod = null;
		ItemUtils.stringChatMethod = null;
		ItemUtils.nbtTagClass = null;
		ItemUtils.nmsItemClass = null;
		ItemUtils.itemNbtCompConstructor = null;
		ItemUtils.initialized = false;
		ItemUtils.suffixes = new String[] {
				decryptString(-8551, -18319),
				decryptString(-8471, -20606), decryptString(-8491, 23556),
				decryptString(-8496, 15081) };
	}
}
