/*
 * Row of the moment table, stored through greenDAO. Besides plain columns for author, place, text,
 * creation time and counts, it keeps two object fields in TEXT columns: @Convert sends taxonomy
 * through TaxonomyConverter and images through ImagesConverter, which turn them into fastjson
 * strings on write and parse them back on read. With serialVersionUID 1 it can also be written
 * whole through Java serialization.
 */
package com.jalmerel.entity.DBEntity;

import com.alibaba.fastjson.JSON;
import com.jalmerel.entity.FindImageEntity;
import com.jalmerel.entity.TagEntity;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One moment of the feed, kept for paging by id and tag.
 */
@Entity
public class MonentEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private Long id;
	private long userId;
	/**
	 * tagId is its own column and is set independently of taxonomy; nothing here derives one from
	 * the other, so both must be updated when a moment's tag changes.
	 */
	private long tagId;
	private String author;
	private String avatar;
	private String mobile;
	private String userProvince;
	private String userCity;
	private String text;
	/**
	 * created is a long, unlike the string times of the message entities, so it sorts numerically.
	 */
	private long created;
	private int commentCount;
	private int praiseCount;
	private int shareCount;
	/**
	 * praise is a primitive boolean that defaults to false, while real is a boxed Boolean that can
	 * also be null; unboxing a null real throws NullPointerException.
	 */
	private boolean praise;
	private Boolean real;
	/**
	 * columnType String makes this a TEXT column, and the converter's type parameters must match
	 * the field type, TagEntity to String.
	 */
	@Convert(converter = TaxonomyConverter.class, columnType = String.class)
	private TagEntity taxonomy;
	@Convert(converter = ImagesConverter.class, columnType = String.class)
	private List<FindImageEntity> images;

	/**
	 * Takes all seventeen fields in declaration order; the images list is stored as passed, not
	 * copied.
	 */
	public MonentEntity(Long id, long userId, long tagId, String author, String avatar, String mobile, String userProvince, String userCity, String text, long created, int commentCount, int praiseCount, int shareCount, boolean praise, Boolean real, TagEntity taxonomy, List<FindImageEntity> images) {
		this.id = id;
		this.userId = userId;
		this.tagId = tagId;
		this.author = author;
		this.avatar = avatar;
		this.mobile = mobile;
		this.userProvince = userProvince;
		this.userCity = userCity;
		this.text = text;
		this.created = created;
		this.commentCount = commentCount;
		this.praiseCount = praiseCount;
		this.shareCount = shareCount;
		this.praise = praise;
		this.real = real;
		this.taxonomy = taxonomy;
		this.images = images;
	}

	public MonentEntity() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public String getUserCity() {
		return userCity;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public boolean getPraise() {
		return praise;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public Boolean getReal() {
		return real;
	}

	public void setReal(Boolean real) {
		this.real = real;
	}

	public TagEntity getTaxonomy() {
		return taxonomy;
	}

	public void setTaxonomy(TagEntity taxonomy) {
		this.taxonomy = taxonomy;
	}

	public List<FindImageEntity> getImages() {
		return images;
	}

	public void setImages(List<FindImageEntity> images) {
		this.images = images;
	}

	/**
	 * Stores the tag of a moment as its JSON text.
	 */
	public static class TaxonomyConverter implements PropertyConverter<TagEntity, String> {
		@Override
		public TagEntity convertToEntityProperty(String databaseValue) {
			// A null column reads back as a null tag; any other text is parsed by fastjson, and
			// malformed text throws JSONException out of the converter.
			return databaseValue == null ? null : JSON.parseObject(databaseValue, TagEntity.class);
		}

		@Override
		public String convertToDatabaseValue(TagEntity entityProperty) {
			// The null guard stores SQL NULL rather than the text null that toJSONString would
			// give, so the read side maps it back to null.
			return entityProperty == null ? null : JSON.toJSONString(entityProperty);
		}
	}

	/**
	 * Stores the images of a moment as a JSON array.
	 */
	public static class ImagesConverter implements PropertyConverter<List<FindImageEntity>, String> {
		@Override
		public List<FindImageEntity> convertToEntityProperty(String databaseValue) {
			// A stored [] reads back as an empty list and NULL reads back as null, so code that
			// reads images must handle both.
			return databaseValue == null ? null : JSON.parseArray(databaseValue, FindImageEntity.class);
		}

		@Override
		public String convertToDatabaseValue(List<FindImageEntity> entityProperty) {
			// An empty list is written as [], which is distinct from NULL, so empty and absent
			// images both survive a round trip unchanged.
			return entityProperty == null ? null : JSON.toJSONString(entityProperty);
		}
	}
}
