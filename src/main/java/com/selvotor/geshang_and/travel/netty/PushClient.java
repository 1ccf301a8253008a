/*
 * Keeps one static Netty connection to the push server and moves messages both ways over it.
 * start() builds a one-thread event loop group and a pipeline of idle handler, object encoder,
 * object decoder limited by MESSAGE_CLASSES, and ClientHandler. A successful connect sends
 * RegisterMsg first and then writes, in order, the messages that send() queued while no channel
 * was open. ClientHandler answers PING with PONG and sends PING when writes go idle; every other
 * inbound message is posted to the main thread and broadcast. The connection fields are shared
 * between callers and the event loop thread, and all reads and writes of them hold the
 * PushClient.class lock.
 */
package com.selvotor.geshang_and.travel.netty;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.travel.netty.module.BaseMsg;
import com.selvotor.geshang_and.travel.netty.module.CustatusMsg;
import com.selvotor.geshang_and.travel.netty.module.CusubscribeMsg;
import com.selvotor.geshang_and.travel.netty.module.DisconnectMsg;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.travel.netty.module.PingMsg;
import com.selvotor.geshang_and.travel.netty.module.PongMsg;
import com.selvotor.geshang_and.travel.netty.module.RegisterMsg;

import java.util.ArrayList;
import java.util.List;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.serialization.ClassResolver;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * 推送长连接（netty）：连到 AppConstant.TCP_ip:TCP_port，以乘客身份（uid）注册，空闲时发心跳；
 * 订单、取消、侧听、乘客状态消息发给服务器；收到的消息在主线程以广播交给页面
 * （SERVICE_RECEIVER 与 MAIN_RECEIVER，extras：type 消息类型，baseMsg 消息的 json）
 */
public class PushClient {

    /**
     * This is the writer idle time: after 30 s with nothing written, an IdleStateEvent reaches
     * ClientHandler, which writes a PingMsg.
     */
    private static final int HEARTBEAT_SECONDS = 30;

    /**
     * Bound to the main looper so that deliver() sends its broadcasts on the main thread rather
     * than the Netty event loop thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A new group is created for each connect attempt; it is shut down when that attempt fails,
     * the channel drops or close() runs.
     */
    private static EventLoopGroup group;
    private static Channel channel;
    /**
     * While true, start() returns without building a second Bootstrap; the connect listener and
     * close() reset it.
     */
    private static boolean connecting;
    /**
     * start() compares this with LocationApplication.uid and sends a new RegisterMsg on an open
     * channel when the login changes, for example from user A to user B.
     */
    private static String registeredUid;    // 以谁的身份注册的
    /**
     * A failed connect keeps these messages, so the next send() queues behind them and retries
     * them through start(); close() discards them.
     */
    private static final List<BaseMsg> pending = new ArrayList<>();   // 连上之前要发的消息

    /**
     * 收到的字节只解析成推送消息（module 包的类）和它们用到的类；别的类名不加载，连接断开
     * （抛 ClassNotFoundException 的话解码器会改用默认的类加载，所以抛 SecurityException）
     */
    private static final ClassResolver MESSAGE_CLASSES = new ClassResolver() {
        // Classes that pass the filter are loaded through PushClient's own class loader, without
        // caching.
        private final ClassResolver resolver = ClassResolvers.cacheDisabled(PushClient.class.getClassLoader());

        @Override
        public Class<?> resolve(String className) throws ClassNotFoundException {
            // For example, a class in BaseMsg's package such as PingMsg passes, but
            // java.util.HashMap is rejected; the trailing dot matches only that package and its
            // subpackages.
            if (!className.startsWith(BaseMsg.class.getPackage().getName() + ".")
                    && !className.equals("java.lang.Enum") && !className.equals("java.util.ArrayList")) {
                throw new SecurityException("not a push message class: " + className);
            }
            return resolver.resolve(className);
        }
    };

    /**
     * 连接推送服务器（正在连时不动；已连上而登录的用户换了时重新注册）
     */
    public static synchronized void start() {
        // With a live channel nothing reconnects; a null uid never triggers re-registration.
        if (isOpen()) {
            if (LocationApplication.uid != null && !LocationApplication.uid.equals(registeredUid)) {
                register();
            }
            return;
        }
        if (connecting) {
            return;
        }
        // Set before connect() returns, so a send() racing with this call only queues its message.
        connecting = true;
        group = new NioEventLoopGroup(1);
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Arguments 0, 30, 0 turn off reader idle and all-idle events and keep
                        // only writer idle; writes from ClientHandler pass back through the
                        // encoder and this handler.
                        ch.pipeline().addLast(new IdleStateHandler(0, HEARTBEAT_SECONDS, 0));
                        ch.pipeline().addLast(new ObjectEncoder());
                        ch.pipeline().addLast(new ObjectDecoder(MESSAGE_CLASSES));
                        ch.pipeline().addLast(new ClientHandler());
                    }
                });
        // Captured because close() or a later start() may replace the group field before the
        // listener runs; the field is cleared only if it still holds this attempt's group.
        final EventLoopGroup connectingGroup = group;
        bootstrap.connect(AppConstant.TCP_ip, AppConstant.TCP_port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // The listener runs on the event loop thread, so it takes the same lock as
                // start(), send() and close().
                synchronized (PushClient.class) {
                    connecting = false;
                    if (!future.isSuccess()) {
                        connectingGroup.shutdownGracefully();
                        if (group == connectingGroup) {
                            group = null;
                        }
                        return;
                    }
                    // RegisterMsg is written before the queued messages on the same channel, so
                    // the server sees the client id before any order message.
                    channel = future.channel();
                    register();
                    for (BaseMsg msg : pending) {
                        channel.writeAndFlush(msg);
                    }
                    pending.clear();
                }
            }
        });
    }

    /**
     * Callers hold the class lock and have a non-null channel; the uid is recorded even when it is
     * null.
     */
    private static void register() {
        RegisterMsg register = new RegisterMsg();
        register.setClientId(LocationApplication.uid);
        registeredUid = LocationApplication.uid;
        channel.writeAndFlush(register);
    }

    public static synchronized boolean isOpen() {
        return channel != null && channel.isActive();
    }

    /**
     * 断开（不再提示断线）
     */
    public static synchronized void close() {
        // The field is cleared before close(), so channelInactive sees a different channel, skips
        // the DisconnectMsg and leaves the group to be shut down here.
        if (channel != null) {
            Channel old = channel;
            channel = null;
            old.close();
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
        // Messages queued before close() are dropped and never sent.
        connecting = false;
        pending.clear();
    }

    /**
     * 新订单 / 指派订单
     */
    public static void orderSend(BaseMsg msg) {
        send(msg);
    }

    public static void orderCancel(OrderCancelMsg msg) {
        send(msg);
    }

    public static void cusubscribeSend(CusubscribeMsg msg) {
        send(msg);
    }

    public static void custatusSend(CustatusMsg msg) {
        send(msg);
    }

    /**
     * Every outgoing message gets cdType 1 and the current uid, which replace any values the
     * caller set; the call is either an immediate write or a queue-and-connect.
     */
    private static synchronized void send(BaseMsg msg) {
        msg.setCdType(1);
        msg.setClientId(LocationApplication.uid);
        if (isOpen()) {
            channel.writeAndFlush(msg);
        } else {
            pending.add(msg);
            start();
        }
    }

    /**
     * 收到的消息交给页面（主线程发广播）
     */
    private static void deliver(final BaseMsg msg) {
        // Called from the event loop thread. If no application instance exists when the post runs,
        // the message is dropped; otherwise the same type and JSON go to both actions.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LocationApplication app = LocationApplication.getInstance();
                if (app == null) {
                    return;
                }
                String json = new Gson().toJson(msg);
                for (String action : new String[]{AppConstant.SERVICE_RECEIVER, AppConstant.MAIN_RECEIVER}) {
                    Intent intent = new Intent(action);
                    intent.putExtra("type", msg.getType());
                    intent.putExtra("baseMsg", json);
                    app.sendBroadcast(intent);
                }
            }
        });
    }

    private static class ClientHandler extends SimpleChannelInboundHandler<BaseMsg> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, BaseMsg msg) {
            // PING is answered on the same context and not broadcast, PONG is swallowed, and every
            // other type goes to the pages.
            if (msg.getType() == MsgType.PING) {
                ctx.writeAndFlush(new PongMsg());
            } else if (msg.getType() != MsgType.PONG) {
                deliver(msg);
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                ctx.writeAndFlush(new PingMsg());
            } else {
                super.userEventTriggered(ctx, evt);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            boolean dropped;
            synchronized (PushClient.class) {
                // The identity check separates a drop of the current connection from a channel
                // closed by close() or replaced by a newer one.
                dropped = channel == ctx.channel();
                if (dropped) {
                    channel = null;
                    // The group is taken from the channel's own event loop, so the group that
                    // created this channel is shut down even if the field already points
                    // elsewhere.
                    EventLoopGroup droppedGroup = ctx.channel().eventLoop().parent();
                    droppedGroup.shutdownGracefully();
                    if (group == droppedGroup) {
                        group = null;
                    }
                }
            }
            // Delivered outside the lock; the pages receive a DisconnectMsg broadcast.
            if (dropped) {
                deliver(new DisconnectMsg());
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // Any pipeline error closes the channel, including a class refused by MESSAGE_CLASSES;
            // channelInactive then clears the state.
            ctx.close();
        }
    }
}
