package net.cyleza;

/**
 * チケットから検出された例外 {@code TicketException} は、チケットを解析している間に検出さ
 * れた例外のクラスを示します。 
 */
public
class TicketException extends Exception
{
	// ===========================================================================
	// 定数
	// ---------------------------------------------------------------------------
	
	static final private long serialVersionUID = -8474465612048767447L;
	
	// ===========================================================================
	// コンストラクタ
	// ---------------------------------------------------------------------------
	
	/**
	 * {@code TicketException} を構築します。 
	 */
	public
	TicketException()
	{
		// A checked exception, so callers must handle it; UnsupportedVersionException extends it.
		super();
	}
	
	/**
	 * 指定された詳細メッセージを使用して {@code TicketException} を構築します。 
	 * @param message 詳細メッセージ
	 */
	public
	TicketException(String message)
	{
		super(message);
	}
	
	/**
	 * 指定された詳細メッセージおよび原因を使用して {@code TicketException} を
	 * 構築します。
	 * @param message 詳細メッセージ
	 * @param cause 原因
	 */
	public
	TicketException(String message, Throwable cause)
	{
		// The cause can be read back later with getCause.
		super(message, cause);
	}
	
	/**
	 * 指定された原因を使用して {@code TicketException} を構築します。 
	 * @param cause 原因
	 */
	public
	TicketException(Throwable cause)
	{
		// With a non-null cause, the message becomes the cause's toString().
		super(cause);
	}
}
