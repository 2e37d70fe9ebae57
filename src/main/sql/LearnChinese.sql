-- Source of the phrase database. The build encrypts it with sqlcipher into the asset LearnChinese.
-- DBHelper reads the columns by index, so their order matters.
PRAGMA user_version = 1;
CREATE TABLE category (_id INTEGER PRIMARY KEY, name TEXT, thumbnail TEXT, weight INTEGER);
CREATE TABLE phrase (_id INTEGER PRIMARY KEY, category_id INTEGER, translation TEXT, transcription TEXT,
    phrase TEXT, favorite INTEGER DEFAULT 0, voice TEXT);
INSERT INTO category VALUES
    (1, 'Greetings', 'greetings.png', 1),
    (2, 'Food', 'food.png', 3),
    (3, 'Travel', 'travel.png', 2);
INSERT INTO phrase VALUES
    (1, 1, 'Hello', 'nǐ hǎo', '你好', 0, 'ni_hao.ogg'),
    (2, 1, 'Thank you', 'xièxie', '谢谢', 0, 'xie_xie.ogg'),
    (3, 1, 'Goodbye', 'zàijiàn', '再见', 0, 'zai_jian.ogg'),
    (4, 1, 'Good morning', 'zǎoshang hǎo', '早上好', 0, 'zao_shang_hao.ogg'),
    (5, 1, 'How are you?', 'nǐ hǎo ma', '你好吗', 0, 'ni_hao_ma.ogg'),
    (6, 2, 'I am hungry', 'wǒ è le', '我饿了', 0, 'wo_e_le.ogg'),
    (7, 2, 'Water, please', 'qǐng gěi wǒ shuǐ', '请给我水', 0, 'qing_gei_wo_shui.ogg'),
    (8, 2, 'The bill, please', 'mǎidān', '买单', 0, 'mai_dan.ogg'),
    (9, 2, 'Delicious', 'hǎochī', '好吃', 0, 'hao_chi.ogg'),
    (10, 3, 'Where is the toilet?', 'cèsuǒ zài nǎr', '厕所在哪儿', 0, 'ce_suo_zai_nar.ogg'),
    (11, 3, 'How much is it?', 'duōshao qián', '多少钱', 0, 'duo_shao_qian.ogg'),
    (12, 3, 'Train station', 'huǒchē zhàn', '火车站', 0, 'huo_che_zhan.ogg');
