/*
 * Signals that parseTicket met a ticket whose major and minor version isSupportedVersion rejects;
 * it carries only a detail message and no cause.
 */
package net.cyleza.parser;

import net.cyleza.TicketException;

/**
 * サポートされていないバージョンのチケットの解析が試みられたことを示します。 
 */
public
class UnsupportedVersionException
	extends TicketException
{
	// ===========================================================================
	// 定数
	// ---------------------------------------------------------------------------
	
	static final private long serialVersionUID = 1791451871339362178L;
	
	// ===========================================================================
	// コンストラクタ
	// ---------------------------------------------------------------------------
	
	/**
	 * {@code UnsupportedVersionException} を構築します。 
	 */
	public
	UnsupportedVersionException()
	{
		super();
	}
	
	/**
	 * 指定された詳細メッセージを使用して {@code UnsupportedVersionException}
	 * を構築します。 
	 * @param message 詳細メッセージ
	 */
	public
	UnsupportedVersionException(String message)
	{
		// parseTicket puts the rejected version into this message as "major.minor".
		super(message);
	}
}
